/*
 * Turns chat messages into floating text above the speaker, shown for a set time in place of
 * normal chat. While bubbles are enabled, the chat handler cancels the message and schedules
 * CreateTextBubble on the server thread. That method splits the text into short lines, spawns one
 * TextBubble line per chunk and stores the bubble in Bubbles. A repeating task moves every live
 * bubble onto its player each tick and counts bubble lifetimes down in coarser steps. When a
 * lifetime reaches zero, the task despawns the bubble's stands and purges it from the list.
 */
package me.dordaria;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Main extends JavaPlugin implements Listener, PluginMessageListener{
	String GameName = "Text-Bubbles";
	/**
	 * Shared between the chat path, the timer, the quit handler and onDisable; entries flagged by
	 * setRemove(true) stay here until the timer's purge pass drops them.
	 */
	ArrayList<TextBubble> Bubbles = new ArrayList<TextBubble>();
	/**
	 * Cached copy of the "TextBubbles:" config value, read once at enable and changed only by the
	 * chat subcommand; the chat handler checks this flag, not the config.
	 */
	boolean Enabled;
	
	public void onEnable(){
		getLogger().info(GameName + " Enabled!");
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		

		// On a first run the default "Enabled" is written and saved, so the getString below finds
		// a value.
		File file = new File(getDataFolder()+File.separator + "config.yml");
		if(file.exists() == false){
			getLogger().info("Creating Config File...");
			getConfig().options().copyDefaults(true);
			getConfig().addDefault("TextBubbles:", "Enabled");
			this.saveConfig();
		}
		if(getConfig().getString("TextBubbles:").equalsIgnoreCase("Enabled")){
			Enabled = true;
		}else{
			Enabled = false;
		}
		// The plugin looks itself up by the name "TextBubbles" for both scheduled tasks; the
		// announcement runs once, 200 ticks after enable.
		Bukkit.getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin("TextBubbles"), 
				new Runnable() {  
			public void run() {  
				Bukkit.broadcastMessage(ChatColor.BOLD + "Text-Bubbles 1.0v");
				Bukkit.broadcastMessage(ChatColor.BOLD + "By: quietfox77");
			}
		}, 200
		);
		timerun();
	}
	
	
	/**
	 * Despawns the stands of each bubble still in the list, so no labelled stands are left behind
	 * in the world.
	 */
	public void onDisable(){
		for(TextBubble tb : Bubbles){
			if(tb != null){
				tb.remove();
			}
		}
	}
	/**
	 * Counts timer calls between countdown steps; only the repeating task touches it.
	 */
	int ticks = 0;
	
	private void timerun(){
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(Bukkit.getPluginManager().getPlugin("TextBubbles"),  
				new Runnable() {  
			public void run() {  
				// ticks climbs from 0 to 20 over twenty calls, and the twenty-first call does the
				// countdown and resets it, so a bubble's time drops by one every 21 ticks.
				if(ticks >= 20){
					for(Player player : Bukkit.getOnlinePlayers()){
						for(TextBubble tb : Bubbles){
							if(tb != null){
								if(tb.getRemove() == false){
									if(tb.getPlayer() == player){
										if(tb.getTime() > 0){
											tb.setTime(tb.getTime() - 1);
										}else if(tb.getTime() <= 0){
											tb.setTime(0);
											if(tb.isEmpty() == false){
												tb.remove();
												tb.clearAllLines();
											}
												tb.setRemove(true);
										}
									}
								}
							}
						}
					}
					// Drops the bubbles flagged here or by Quit, but only on countdown ticks.
					for(int i = 0; i < Bubbles.size(); i++){
						if(Bubbles.get(i).getRemove()){
							Bubbles.remove(Bubbles.get(i));
						}
					}
					ticks = 0;
				}else{
					ticks++;
				}
				// Runs every tick so the lines follow their player as they move.
				for(Player player : Bukkit.getOnlinePlayers()){
					for(TextBubble tb : Bubbles){
						if(tb != null){
							if(tb.getRemove() == false){
								if(tb.getPlayer() == player && tb.isEmpty() == false){
									if(tb.getPlayer() != null){
										if(tb.getPlayer().isOnline()){
											tb.Update();
										}
									}
								}
							}
						}
					}
				}
			}
		}, 0L, 1L);
	}
	
	/**
	 * Handles the labels "textbubbles" and "tb" for players only; any other sender or label is
	 * passed to the superclass.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if(sender instanceof Player){
			Player p = (Player) sender;
			if(label.equalsIgnoreCase("textbubbles") || label.equalsIgnoreCase("tb")){
				p.sendMessage(ChatColor.YELLOW + "" + ChatColor.STRIKETHROUGH + "---------------------" + ChatColor.AQUA + "Text Bubbles" + ChatColor.YELLOW + "" + ChatColor.STRIKETHROUGH + "---------------------");
				try{
					// With no argument, args[0] throws and the catch prints the usage help
					// instead.
					switch(args[0]){
					case "reload":
						this.reloadConfig();
						p.sendMessage(ChatColor.GREEN + "Config Reloaded!");
						break;
					case "chat":
						if(p.hasPermission("TextBubbles.Admin")){
							// A missing second argument also throws into the help; an unknown word
							// shows the current config state, with "Broken" for a value other than
							// Enabled or Disabled.
							if(args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("true") || args[1].equalsIgnoreCase("enable")){
								getConfig().set("TextBubbles:", "Enabled");
								saveConfig();
								p.sendMessage(ChatColor.GREEN + "                            *****Enabled*****");
								Enabled = true;
								p.playSound(p.getLocation(), Sound.WITHER_DEATH, 1, 1);
							}else if(args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("false") || args[1].equalsIgnoreCase("disable")){
								getConfig().set("TextBubbles:", "Disabled");
								saveConfig();
								p.sendMessage(ChatColor.RED + "                            *****Disabled*****");
								Enabled = false;
								p.playSound(p.getLocation(), Sound.WITHER_SPAWN, 1, 1);
							}else if("Enabled".equals(getConfig().getString("TextBubbles:"))){
								p.sendMessage(ChatColor.RED + "/TB chat [Enable/Disable]" + ChatColor.AQUA + " It is Curently " + ChatColor.GREEN +getConfig().getString("TextBubbles:"));
							}else if("Disabled".equals(getConfig().getString("TextBubbles:"))){
								p.sendMessage(ChatColor.RED + "/TB chat [Enable/Disable]" + ChatColor.AQUA + " It is Curently " + ChatColor.RED +getConfig().getString("TextBubbles:"));
							}else{
								p.sendMessage(ChatColor.RED + "/TB chat [Enable/Disable]" + ChatColor.AQUA + " It is Curently " + ChatColor.DARK_RED + "Broken");
							}
						}
						break;
					case "credits":
						this.reloadConfig();
						p.sendMessage(ChatColor.GREEN + "Developed By: quietfox77");
						break;
					default:
						break;
					}
				}catch(Exception e){
					if(getConfig().getString("TextBubbles:").equalsIgnoreCase("Enabled")){
						p.sendMessage(ChatColor.YELLOW + "/TB chat [Enable/Disable]" + ChatColor.AQUA + " It is Curently " + ChatColor.GREEN +getConfig().getString("TextBubbles:"));
					}else if(getConfig().getString("TextBubbles:").equalsIgnoreCase("Disabled")){
						p.sendMessage(ChatColor.YELLOW + "/TB chat [Enable/Disable]" + ChatColor.AQUA + " It is Curently " + ChatColor.RED +getConfig().getString("TextBubbles:"));
					}else{
						p.sendMessage(ChatColor.YELLOW + "/TB chat [Enable/Disable]" + ChatColor.AQUA + " It is Curently " + ChatColor.DARK_RED + "Broken");
					}
					p.sendMessage(ChatColor.YELLOW + "/TB reload" + ChatColor.AQUA + " to reload the config");
				}
				p.sendMessage(ChatColor.YELLOW + "" + ChatColor.STRIKETHROUGH + "-----------------------------------------------------");
				return true;
			}
		}
		
		return super.onCommand(sender, command, label, args);
	}
	@EventHandler
	public void Talk(AsyncPlayerChatEvent e){
		Player player = e.getPlayer();
		String message = e.getMessage();
		if(Enabled){
			// the chat thread is not the server's: the bubble is made on the next tick
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
				public void run() {
					CreateTextBubble(message, player);
				}
			}, 0L);
			// Cancelling stops the normal chat line, so the text only appears in the bubble.
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void Quit(PlayerQuitEvent e){
		for(TextBubble tb : Bubbles){
			if(tb.getPlayer() == e.getPlayer()){
				tb.remove();
				tb.clearAllLines();
				tb.setRemove(true);
			}
		}
	}
	
    public void CreateTextBubble(String message, Player player) {
		// Cooldown: a player whose bubble still has stands and time left is refused.
		for(TextBubble textbubble : Bubbles){
			if(textbubble.getPlayer() == player && textbubble.isEmpty() == false && textbubble.getTime() > 0){
				player.sendMessage(ChatColor.RED + "You Can't Send A Message Yet!");
				return;
			}
		}
    	TextBubble tb = new TextBubble(player);
		tb.setRemove(false);
		int spaces = 0;
		int lines = 0;
		int characters = 0;
		String messageBuild = "";
		// A space counts as a space only after a non-space character; a leading space counts as a
		// character.
		for(char cha : message.toCharArray()){
			if(cha == ' ' && characters !=0){
				spaces++;
				messageBuild += cha;
			}else{
				characters++;
				messageBuild += cha;
			}
			// A line breaks once it has at least 3 spaces and 20 characters and ends on a space or
			// . ! ?, or when it reaches 25 in all. A run of 30 letters, for example, breaks after
			// the 25th letter.
			if((spaces >= 3 && characters >= 20 && (cha == ' ' ||cha == '.' ||cha == '!' ||cha == '?')) 
					|| spaces + characters >= 25){
				tb.addLine(messageBuild);
				lines++;
				spaces = 0;
				characters = 0;
				messageBuild = "";
			}
		}
		// Whatever is left after the last break becomes the final line; it is not counted in
		// lines.
		if(messageBuild != ""){
			tb.addLine(messageBuild);
		}
		// lines counts only the breaks, so the trailing line is the "+ 1". The 30-letter message
		// gives (1 + 1) * 3 = 6 countdown steps, about 126 ticks.
		tb.setTime((lines + 1) * 3);
		Bubbles.add(tb);
	}

	@Override
	public void onPluginMessageReceived(String channel, Player player, byte[] message) {
		
	}
}
