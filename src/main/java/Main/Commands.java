/*
 * Bukkit plugin that answers the info command with a player's stats, either as chat lines or as a
 * single item shown in a 27-slot inventory. onEnable registers the class as its own event listener
 * and prepares config.yml, and every later step reads its texts, slot, material and GUI switch
 * from that config. onCommand gathers level, game mode, world, exp, health, food, deaths, kills
 * and a ping from getPing's reflection. Each configured template goes through PlaceholderAPI, then
 * colorize, then the local %token% replacements, and is either sent as chat or put on the item's
 * lore and name. inventoryClick then cancels clicks on that item's slot.
 */
package Main;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as the plugin's main class, its event listener and its command executor in one object, so
 * the config, listener and command handler all share the same instance.
 */
public class Commands extends JavaPlugin implements Listener, CommandExecutor {
	
	//Method For Config File
	public void onEnable() {
		// Registering this instance is what lets the @EventHandler method inventoryClick receive
		// click events; without it the GUI item could be taken.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		getLogger().info("Plugin has activated! " + this.getDescription().getName() + " v"+ this.getDescription().getVersion());
		File file = new File(this.getDataFolder() + File.separator + "config.yml");		
		// saveDefaultConfig writes the bundled config.yml only when no file is on disk, so it
		// leaves an existing file untouched.
		this.saveDefaultConfig();
		if(!file.exists()) {
			this.getLogger().info("Config file not found creating one...");     
			this.saveDefaultConfig();
			this.saveConfig();
			this.getLogger().info("Config file has been created!"); 
		}
		else {
			// When a file already exists it is checked, saved and then reloaded, so the in-memory
			// config matches what is on disk before any command reads it.
			this.checkConfig();
			this.saveConfig();
			this.reloadConfig();


			this.getLogger().info("Config file has been loaded!");   
		}


	}

	
	//Method For Checking Config
	public void checkConfig() {
		// If the defaults in config.yml change, put here the same things.
		if(getConfig().get("Name") == null) {
			// Runs only when the top-level key Name is absent from the loaded config.
			this.saveConfig();
			this.reloadConfig();
		}
	
	}
	
	//Method For Disabling messages
 public void onDisable() {
		getLogger().info("Plugin has deactivated!");
	}
	
	//Methods For Colorizing messages
	public String colorize(String msg) {
		// Builds a new string one character at a time, so "&aHi" comes out as the character '\247'
		// followed by "aHi"; every '&' is replaced, not only those followed by a code letter.
		String coloredMsg = "";
		for (int i = 0; i < msg.length(); i++)
			if(msg.charAt(i) == '&') {
				// '\247' is an octal char escape, and it takes the place of each '&'.
				coloredMsg += '\247';
			}else {
				coloredMsg += msg.charAt(i);
			}
		return coloredMsg;
	}
	
	
	/**
	 * Reassigned on every getPing call rather than loaded once.
	 */
	Class<?> CPClass; 

	/**
	 * Computed when the plugin object is constructed, so Bukkit.getServer() must already be
	 * available at that point.
	 */
	String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
	/**
	 * Keeps the text after the last dot, so a package "org.bukkit.craftbukkit.X" yields "X", which
	 * getPing splices into the CraftPlayer class name.
	 */
	String serverVersion = serverPackage.substring(serverPackage.lastIndexOf(".") + 1,
			serverPackage.length()); 

	//Method for ping
	public int getPing(Player p) {
		try {
			CPClass = Class.forName("org.bukkit.craftbukkit." + serverVersion + ".entity.CraftPlayer"); //This loads the CraftPlayer class of the running server version
			Object CraftPlayer = CPClass.cast(p); //This turns the player we perviously gave this method into a craftplayer
			Method getHandle = CraftPlayer.getClass().getMethod("getHandle"); //This gets the serverside player property
			Object EntityPlayer = getHandle.invoke(CraftPlayer); // This turns us from a server side player, to an entity player
			// getDeclaredField looks only at fields declared on the runtime class of the handle
			// itself, not on its superclasses.
			Field ping = EntityPlayer.getClass().getDeclaredField("ping"); //This finally getsour ping field
			return ping.getInt(EntityPlayer); //This returns the ping
		} catch (Exception e) { //server is not CraftBukkit, or an exception occured along the way
			e.printStackTrace();
		}
		// Any failure along the reflection chain ends here, so a ping of 0 is shown both for a
		// real zero and for a lookup that failed.
		return 0;
	}
	
	//Method to make player cannot take gui item
	@EventHandler
	private void inventoryClick(InventoryClickEvent e){  
		
	  // This matches any inventory whose title ends in "'s Information", as every GUI this command
	  // opens does.
	  if(e.getInventory().getName().endsWith("'s Information")){
     // Cancels the click whenever it lands on the configured slot, which is the same slot
     // onCommand fills with the info item.
     if(e.getSlot() == this.getConfig().getInt("GUI-Option.item-slot")){
	     
	    	 e.setCancelled(true);
			 if(e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR)){
	        
	        return;
	      }
	    }
	  }
	}
	
	
	//Method for All Command
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// p is null only for non-player senders, and those are caught by the next test, so every
		// branch below may dereference p.
		Player p = sender instanceof Player ? (Player) sender : null;
		if (!(sender instanceof Player)) { //console
			// Console senders get only this log line and fall through to return false.
			getLogger().info(colorize(getConfig().getString("messages.console-error")));
		} else { 
			

			// COMMAND: /info
			if (cmd.getName().equalsIgnoreCase("info")) {
				// No argument means the sender's own stats are shown.
				if(args.length == 0) { //no name or word added to command
					
					// The GUI switch selects between chat lines and the inventory item, and both
					// paths return true.
					if(getConfig().getBoolean("GUI-Option.use-gui") == false){
				
					//General Variable for All
					String pName = sender.getName();
					String pLevel = Integer.toString(p.getLevel());
					String pGamemode = p.getGameMode().toString();
					String pWorld = p.getWorld().getName();
					// getExp is the progress toward the next level as a fraction, so halfway gives
					// "0.5", not a point total.
					String pExp = Float.toString(p.getExp());
					String pHealth = Double.toString(p.getHealth());
					// The int food level is widened to float, so a full bar of 20 shows as "20.0",
					// just as a health of 20 does.
					String pHunger = Float.toString(p.getFoodLevel());
					String pDeath = Integer.toString(p.getStatistic(Statistic.DEATHS));
					String pKill = Integer.toString(p.getStatistic(Statistic.PLAYER_KILLS));
					String pingOP = Integer.toString(getPing(p));  
					
					List<String> info = getConfig().getStringList("info-message");
					for (String s : info) {
						// PlaceholderAPI expands its own placeholders first; colorize then also
						// converts any '&' in its output, and only afterwards are the local
						// %tokens% replaced, so the inserted stat values are never colorized.
						String withPAPI = PlaceholderAPI.setPlaceholders(p, s);
						// The prefix is colorized on its own because it is substituted after the
						// line itself has already been colorized.
						sender.sendMessage(colorize(withPAPI)
								.replace("%kills%", pKill)  //add placeholder in config then you add placeholder here
								.replace("%deaths%", pDeath)
								.replace("%hunger%", pHunger)
								.replace("%health%", pHealth)
								.replace("%exp%", pExp)
								.replace("%world%", pWorld)
								.replace("%gamemode%", pGamemode)
								.replace("%level%", pLevel)
								.replace("%ping%", pingOP)
								.replace("%name%", pName)
								.replace("%p%", colorize(getConfig().getString("messages.prefix")))
								);
					}
					// true tells Bukkit the command was handled, so no usage message is shown.
					return true;
					}else {
						
						//General variable for all
						String pName = sender.getName();
						String pLevel = Integer.toString(p.getLevel());
						String pGamemode = p.getGameMode().toString();
						String pWorld = p.getWorld().getName();
						String pExp = Float.toString(p.getExp());
						String pHealth = Double.toString(p.getHealth());
						String pHunger = Float.toString(p.getFoodLevel());
						String pDeath = Integer.toString(p.getStatistic(Statistic.DEATHS));
						String pKill = Integer.toString(p.getStatistic(Statistic.PLAYER_KILLS));
						String pingOP = Integer.toString(getPing(p));
						 
						// 27 slots is three rows, so GUI-Option.item-slot must lie between 0 and
						// 26. The title must end in "'s Information" or inventoryClick will not lock
						// the item.
						Inventory infoGUI = Bukkit.getServer().createInventory(p, 27, pName+"'s Information");
						 
						// Material.getMaterial looks the item up by the config string's material
						// name.
						ItemStack infoItem = new ItemStack(Material.getMaterial(this.getConfig().getString("GUI-Option.item-id")));
						
						ItemMeta infoItemMeta = infoItem.getItemMeta();
						
						ArrayList<String> lore = new ArrayList<String>();						
		
						// Each configured lore line becomes one lore line on the item, in the same
						// order.
						List<String> itemLore = getConfig().getStringList("GUI-Option.item-lore");
						for (String s : itemLore) {
							String withPAPI = PlaceholderAPI.setPlaceholders(p, s);
							lore.add(colorize(withPAPI)
									.replace("%kills%", pKill)  //add placeholder in config then you add placeholder here
									.replace("%deaths%", pDeath)
									.replace("%hunger%", pHunger)
									.replace("%health%", pHealth)
									.replace("%exp%", pExp)
									.replace("%world%", pWorld)
									.replace("%gamemode%", pGamemode)
									.replace("%level%", pLevel)
									.replace("%ping%", pingOP)
									.replace("%name%", pName)
									.replace("%p%", colorize(getConfig().getString("messages.prefix")))
									);  
						}
						
						// The lore and display name are set on the meta copy and only take effect
						// once setItemMeta writes it back below.
						infoItemMeta.setLore(lore);
					
						String withPAPI = PlaceholderAPI.setPlaceholders(p, this.getConfig().getString("GUI-Option.item-name"));
						infoItemMeta.setDisplayName(colorize(withPAPI)
								.replace("%kills%", pKill)  //add placeholder in config then you add placeholder here
								.replace("%deaths%", pDeath)
								.replace("%hunger%", pHunger)
								.replace("%health%", pHealth)
								.replace("%exp%", pExp)
								.replace("%world%", pWorld)
								.replace("%gamemode%", pGamemode)
								.replace("%level%", pLevel)
								.replace("%ping%", pingOP)
								.replace("%name%", pName)
								.replace("%p%", colorize(getConfig().getString("messages.prefix")))
								);
			           		
						infoItem.setItemMeta(infoItemMeta);
						   	
						
						// An index outside 0 to 26 does not fit the 27-slot inventory created
						// above.
						infoGUI.setItem(getConfig().getInt("GUI-Option.item-slot"), infoItem); 
				
						
						
					         // The inventory is only built here and is not kept, so each command
					         // call makes a fresh one.
					         p.openInventory(infoGUI);				
						
						return true;
						
					}			
					
					
				}
				
				// One argument is either the reload keyword or the name of another player; any
				// other argument count reaches the final return false.
				if (args.length == 1) { //one word | player name add in command 

					// Config Reload Command
					if (args[0].equalsIgnoreCase("reload")) {

						// reload is matched before the blinfo.use.other check, so that permission
						// does not govern it, and an online player named "reload" cannot be looked
						// up this way.
						reloadConfig();
						sender.sendMessage(colorize(getConfig().getString("messages.prefix")) + " "
								+ colorize(getConfig().getString("messages.reload-config")));
						return true;
					}
					
					
					// Permission to view other players covers both the GUI and the chat form.
					if(p.hasPermission("blinfo.use.other")){ // permission for using command/gui to look at others information
						
					
				if(getConfig().getBoolean("GUI-Option.use-gui") == true){	// gui if you want plugin to open gui when using command against others
					
					// Target Player
					Player Target = Bukkit.getPlayer(args[0]);
					// Bukkit.getPlayer returns null when no online player matches the given name.
					if (Target == null) {
						sender.sendMessage(colorize(getConfig().getString("messages.prefix")) + " "
								+ colorize(getConfig().getString("messages.player-not-found")));
						// Returning false here makes Bukkit also show the command's usage text
						// after the not-found message.
						return false;
					}
					
				String TargetName = Target.getName();
				String TargetLevel = Integer.toString(Target.getLevel());
				String TargetGamemode = Target.getGameMode().toString();
				String TargetWorld = Target.getWorld().getName();
				String TargetExp = Float.toString(Target.getExp());
				String TargetHealth = Double.toString(Target.getHealth());
				String TargetHunger = Float.toString(Target.getFoodLevel());
				String TargetDeath = Integer.toString(Target.getStatistic(Statistic.DEATHS));
				String TargetKill = Integer.toString(Target.getStatistic(Statistic.PLAYER_KILLS));
				// The ping and every placeholder use the target, while the inventory below is
				// opened for the sender.
				String pingOP = Integer.toString(getPing(Target));
				
				 
				// The title uses the target's name, so it still ends in "'s Information" and
				// inventoryClick still guards the item.
				Inventory infoGUI = Bukkit.getServer().createInventory(p, 27, TargetName+"'s Information");
				 
				ItemStack infoItem = new ItemStack(Material.getMaterial(this.getConfig().getString("GUI-Option.item-id")));
				
				
				ItemMeta infoItemMeta = infoItem.getItemMeta();
				ArrayList<String> lore = new ArrayList<String>();						
				
				List<String> itemLore = getConfig().getStringList("GUI-Option.item-lore");
				for (String s : itemLore) {
					// Placeholders resolve against the target, so PlaceholderAPI values describe
					// the viewed player rather than the viewer.
					String withPAPI = PlaceholderAPI.setPlaceholders(Target, s);
					lore.add(colorize(withPAPI)
							.replace("%kills%", TargetKill)  //add placeholder in config then you add placeholder here
							.replace("%deaths%", TargetDeath)
							.replace("%hunger%", TargetHunger)
							.replace("%health%", TargetHealth)
							.replace("%exp%", TargetExp)
							.replace("%world%", TargetWorld)
							.replace("%gamemode%", TargetGamemode)
							.replace("%level%", TargetLevel)
							.replace("%ping%", pingOP)
							.replace("%name%", TargetName)
							.replace("%p%", colorize(getConfig().getString("messages.prefix"))));   //prefix
				}
				
				infoItemMeta.setLore(lore);
			
				String withPAPI = PlaceholderAPI.setPlaceholders(Target, this.getConfig().getString("GUI-Option.item-name"));
				infoItemMeta.setDisplayName(colorize(withPAPI)
						.replace("%kills%", TargetKill)  //add placeholder in config then you add placeholder here
						.replace("%deaths%", TargetDeath)
						.replace("%hunger%", TargetHunger)
						.replace("%health%", TargetHealth)
						.replace("%exp%", TargetExp)
						.replace("%world%", TargetWorld)
						.replace("%gamemode%", TargetGamemode)
						.replace("%level%", TargetLevel)
						.replace("%ping%", pingOP)
						.replace("%name%", TargetName)
						.replace("%p%", colorize(getConfig().getString("messages.prefix"))));
				
				
				
				    infoItem.setItemMeta(infoItemMeta);
				    infoGUI.setItem(getConfig().getInt("GUI-Option.item-slot"), infoItem);
			        p.openInventory(infoGUI);	
			        return true;
				
				
				}else {
					
				
					// The chat form of viewing another player, used when use-gui is false.
					Player Target = Bukkit.getPlayer(args[0]);
					if (Target != null) {
						String TargetName = Target.getName();
						String TargetLevel = Integer.toString(Target.getLevel());
						String TargetGamemode = Target.getGameMode().toString();
						String TargetWorld = Target.getWorld().getName();
						String TargetExp = Float.toString(Target.getExp());
						String TargetHealth = Double.toString(Target.getHealth());
						String TargetHunger = Float.toString(Target.getFoodLevel());
						String TargetDeath = Integer.toString(Target.getStatistic(Statistic.DEATHS));
						String TargetKill = Integer.toString(Target.getStatistic(Statistic.PLAYER_KILLS));
						String pingOP = Integer.toString(getPing(Target));
						
						
						//Message for string for config list																						
						List<String> info = getConfig().getStringList("info-message");
						// Each info-message line is sent to the sender separately, in config
						// order.
						for (String s : info) {
						String withPAPI = PlaceholderAPI.setPlaceholders(Target, s);
							
							sender.sendMessage(colorize(withPAPI)
								.replace("%kills%", TargetKill)
								.replace("%deaths%", TargetDeath)
								.replace("%hunger%", TargetHunger)
								.replace("%health%", TargetHealth)
								.replace("%exp%", TargetExp)
								.replace("%world%", TargetWorld)
								.replace("%gamemode%", TargetGamemode)
								.replace("%level%", TargetLevel)
								.replace("%ping%", pingOP)
								.replace("%name%", TargetName)
								.replace("%p%", colorize(getConfig().getString("messages.prefix")))
								);
					}
					// Returns only after the last line has been sent; a null target skips this
					// block.
					return true;

					}

					// After this message control leaves the branch and reaches the final return
					// false.
					sender.sendMessage(colorize(getConfig().getString("messages.prefix")) + " "
							+ colorize(getConfig().getString("messages.player-not-found")));
				}
				}else {
					// true is returned here so that no usage text is added to the permission
					// message.
					sender.sendMessage(colorize(getConfig().getString("messages.prefix")) + " "
							+ colorize(getConfig().getString("messages.permission-message")));
					return true;
					
				}
					}
			}
		}
		// Reached by console senders, by argument counts other than zero or one, and by the
		// chat-form not-found case.
		return false;
	}
}
