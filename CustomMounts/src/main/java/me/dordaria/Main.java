/*
 * Runs a Bukkit plugin that lets players ride configurable mobs. Admins build mount definitions
 * through chest menus and chat prompts. Each definition is saved as a three-digit numbered YAML
 * file in the Mounts folder and reloaded at enable. Players pick a ride from a menu, or an admin
 * or the console gives one by command. A task that runs every tick moves each active mount: it
 * draws the mount's particles, walks an unridden mount back to its owner and steers a ridden one
 * by the rider's view. Menu clicks are dispatched by menu title and item display name, so the menu
 * builders and the click handler must use the same strings.
 */
package me.dordaria;

import Enums.ChatClickType;
import Enums.Page;
import Enums.ParticleDesign;
import Enums.TypeInEvents;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.apache.commons.io.FilenameUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftBat;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftBlaze;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCaveSpider;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftChicken;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCow;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreeper;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEnderDragon;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEnderman;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEndermite;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftGhast;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftGiant;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftGuardian;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftHorse;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftIronGolem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftMagmaCube;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftMushroomCow;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftOcelot;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPig;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPigZombie;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftRabbit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftSheep;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftSilverfish;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftSkeleton;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftSlime;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftSnowman;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftSpider;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftSquid;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftVillager;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftWitch;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftWither;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftWolf;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftZombie;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.EntityBlockFormEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * One instance serves as the plugin, the registered event listener and the plugin-message
 * listener, and all runtime state lives in its fields. Everything runs on the server thread except
 * the chat handler, which defers its changes to a scheduled task.
 */
public class Main extends JavaPlugin implements   PluginMessageListener, Listener 
{
	public String				 PluginName					  = "Custom Mounts";
	/**
	 * Maps a mount entity to the player it is walking toward. EntityGoTo fills it. The follow step
	 * removes the mount's entry at the start of each tick, and again once the mount is within 2
	 * blocks horizontally and 3 vertically of that player.
	 */
	HashMap<Entity, Player>		 EntGOTO 			  = new HashMap<Entity, Player>();
	/**
	 * Menus opened by this plugin. InventoryEdit handles clicks only in these, and InventoryLeave
	 * removes a menu when it closes, so an entry lives from opening until closing.
	 */
	ArrayList<Inventory> 		 Inventories 			      = new ArrayList<Inventory>();
	/**
	 * Per admin, the mount definition open in the editor. For an existing mount this is the same
	 * object stored in AllMounts, so edits change it before Save/Exit writes the file. A Type of
	 * null means no mount type has been chosen yet.
	 */
	HashMap<Player, Mount> MountWorkingOn        = new HashMap<Player, Mount>();
	/**
	 * Per player, the ride currently spawned. MountUp builds a fresh Mount that holds the spawned
	 * creature, and DismissMount removes the entry together with the creature. The tick task only
	 * processes players that have an entry.
	 */
	HashMap<Player, Mount> 		 Mounts 			    = new HashMap<Player, Mount>();
	/**
	 * Every creature spawned as a mount. The protection handlers cancel burning, damage,
	 * block-forming, explosion, teleport and block-change events for members of this list.
	 */
	ArrayList<Entity> 	 		 	 Entities 			      = new ArrayList<Entity>();
	/**
	 * All saved mount definitions in load order. A definition's index is its slot in the Mount
	 * List and Mount Admin List menus. The /Mount command takes that index plus one as the mount
	 * ID.
	 */
	ArrayList<Mount> 	 		 		 AllMounts 		        = new ArrayList<Mount>();
	/**
	 * Lore shown on slots that stay locked while FullVersion is false.
	 */
	ArrayList<String> 			 	 FullVersionLore      = new ArrayList<String>();
	/**
	 * Menu icon for each mount type; EstablishArrays gives every type in ValidMounts an entry.
	 */
	HashMap<EntityType, Material> MountTypeIcon        = new HashMap<EntityType, Material>();
	/**
	 * Menu icon for each particle effect. For an effect without an entry, building its item fails
	 * and ParticleTypeCreate falls back to paper.
	 */
	HashMap<ParticleEffect, Material> ParticleTypeIcon   = new HashMap<ParticleEffect, Material>();
	HashMap<ParticleDesign, Material> DisplayTypeIcon    = new HashMap<ParticleDesign, Material>();
	/**
	 * Per player, which chat prompt the next chat line answers, name or permission. Chat removes
	 * the entry once it accepts a valid value.
	 */
	HashMap<Player, TypeInEvents>		  TypeIn	          = new HashMap<Player, TypeInEvents>();
	/**
	 * Loaded YAML contents per mount, which saveMount writes back to the file stored in
	 * MountDataFile. Both maps need an entry for a mount before it can be saved.
	 */
	HashMap<Mount, FileConfiguration> MountData          = new HashMap<Mount, FileConfiguration>();
	HashMap<Mount, File> MountDataFile                   = new HashMap<Mount, File>();
	/**
	 * Icon for particle slots locked behind FullVersion.
	 */
	Material			   BuyableMaterial        = Material.EYE_OF_ENDER;
	Material			   LockedMaterial         = Material.ENDER_PEARL;
	/**
	 * Block types that the step checks treat as free space. A side block not in this list, with
	 * one of these above it, makes the mount jump.
	 */
	ArrayList<Material>  ClearMaterials         = new ArrayList<Material>();
	/**
	 * Mount types offered in the Mount Type menu, in slot order. When loading, setup only accepts
	 * a stored type found here.
	 */
	ArrayList<EntityType>		 ValidMounts			 = new ArrayList<EntityType>();
	String				GameName				 = "Custom Mounts";
	String				WebLink				       = "http://www.plugin-store.example/plugins.aspx";
	/**
	 * When false, the admin list offers 9 mount slots and the particle menu offers 1 particle
	 * slot. When true, these become 54 and 5.
	 */
	boolean FullVersion = false;
	
	/**
	 * EstablishArrays must run before setup, because loading matches each stored type against
	 * ValidMounts; without it every loaded mount would stay a cow. Events are registered and the
	 * tick task is started only after the definitions are loaded.
	 */
	public void onEnable()
	{
		EstablishArrays();
		setup(this);
		getLogger().info(PluginName + " Enabled!");
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		timerun();
		
		// Broadcasts the plugin banner once, 200 ticks after enabling, which is about ten seconds
		// at the normal 20 ticks per second.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
	    {	
	        public void run()
	        {
	            Bukkit.broadcastMessage(ChatColor.BOLD + PluginName + " 1.2v");
	            Bukkit.broadcastMessage(ChatColor.BOLD + "By: Example Studio");
	        }  
	    }, 200L);
	}
	
	public void onDisable()
	{
		// Removes the creature of each online player's ride, so no mount entities stay in the
		// world after the plugin stops.
		DismissAllMounts();
	}
	
	/**
	 * Starts the movement and particle loop with no delay and a period of one tick.
	 */
	private void timerun () 
	{
	    Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
	    {
	        public void run()
	        {
	        	 // Each online player with an active ride is handled in this order. First come the
	        	 // particles. Then either the follow step, if the mount is empty, or steering, if
	        	 // it is ridden. Last come the dismount notice and the demo check.
	        	 for(Player player : Bukkit.getOnlinePlayers())
	        	  {
	        		  if(Mounts.get(player) != null)
	  		  {
	        		    try{
		        		if(Mounts.get(player).hasParticles)
		        		{
		        			// Each particle keeps its own countdown, angles and height between
		        			// ticks. With a frequency of 3, a draw resets the timer to 3, the next
		        			// ticks count it down to 0, and it draws again on the fourth tick. So
		        			// a particle appears every frequency plus one ticks.
		        			for(Particle part : Mounts.get(player).particles)
		        			{
		        			if(part.particleFrequencyTimer <= 0)
		        			{
		        				// The two angles advance 0.2 radians per draw in opposite
		        				// directions, so two points circle the mount in opposite senses.
		        				// Meanwhile the height bounces between 0 and 2 in steps of 0.03.
		        				part.r += 0.2;
		  		  		        part.r2 -= 0.2;
		  		  		        part.z += part.zinc;
		  		  		        if(part.z >= 2.0)
		  		  		    	  part.zinc = -0.03;
		  		  		    	else if(part.z <= 0)
		  		  		    	  part.zinc = 0.03;
		  		  		        
		  		  		        // Finds a point on a circle of radius particleSize/2 around the
		  		  		        // mount. The added 0.5 is taken off again when the offset is
		  		  		        // applied. With size 2 and angle 0, xsize is 1.5 and the point
		  		  		        // sits 1 block along X.
		  		  		        double xsize = Math.cos(part.r)*(part.particleSize/2F)+0.5;
		  		  		        double ysize = Math.sin(part.r)*(part.particleSize/2F)+0.5;
		  		  		        
		  		  		        double xsize2 = Math.cos(part.r2)*(part.particleSize/2F)+0.5;
		  		  		        double ysize2 = Math.sin(part.r2)*(part.particleSize/2F)+0.5;
		        				
		        				// Helix draws both counter-rotating points at the bouncing height.
		        				// Ring draws one point at a fixed height of 1. Random draws a
		        				// burst of 5 at the mount's feet, passing size/10 as each of the
		        				// first three arguments.
		        				switch(part.particleDesign)
		        				{
		        					case Helix:
		        						part.particleEffect.display(0F, 0F, 0F, 0F, 1, Mounts.get(player).entity.getLocation().add(xsize2-0.5, part.z, ysize2-0.5), 200);
		        						part.particleEffect.display(0F, 0F, 0F, 0F, 1, Mounts.get(player).entity.getLocation().add(xsize-0.5, part.z, ysize-0.5), 200);
		        						break;
		        					case Ring:
		        						part.particleEffect.display(0F, 0F, 0F, 0F, 1, Mounts.get(player).entity.getLocation().add(xsize-0.5, 1.0, ysize-0.5), 200);
		        						break;
		        					case Random:
		        						float size = (part.particleSize/10F);
		        						part.particleEffect.display(size, size, size, 0F, 5, Mounts.get(player).entity.getLocation(), 100);
		        						break;
		        				}
		        				
		        				// The timer is reloaded only after a draw, so a changed frequency
		        				// takes effect from the next draw.
		        				part.particleFrequencyTimer = (int) part.particleFrequency;
		        			}
		        			else
		        				part.particleFrequencyTimer--;
		        			}
		        		}
		        	    } catch (Exception e) {}
	        		    
	        		    // Continue turns false when a flying-type mount is dismissed below, and
	        		    // the later steps are then skipped because the player no longer has a
	        		    // ride. Any failure in the particle pass above is ignored, so these steps
	        		    // still run.
	        		    boolean Continue = true;
	        		    
	  		  		if(Mounts.get(player).entity.getPassenger() == null)
	  		  		{
	  		  	     try 
	  		  		     {
	  		  		    	// Ender dragon, wither and ghast rides are removed as soon as they
	  		  		    	// have no rider.
	  		  		    	if(Mounts.get(player).Type == EntityType.ENDER_DRAGON || Mounts.get(player).Type == EntityType.WITHER || Mounts.get(player).Type == EntityType.GHAST)
	  		  		    	{
	  		  		    		DismissMount(player);
	  		  		    	    Continue = false;
	  		  		    	}

	  		  		         // A mount farther than 10 blocks from its owner on any axis is
	  		  		         // teleported straight to them.
	  		  		         boolean inRange = false;
	  		  		         for (Entity ent : player.getNearbyEntities(10, 10, 10))
	  		  		         {
	  		  		        	 if(Mounts.get(player).entity.equals(ent))
	  		  		        		 inRange = true;
	  		  		         }
	  		  		         if(!inRange)
	  		  		         {
	  		  		        	 Mounts.get(player).entity.teleport(player);
	  		  		         }
	  		  		       } catch (Exception e) {}
	  		  		    	
	  		  		    	if(Continue)
	  		  		    	{
	  		  		    		
	  		  		    	 // The follow target is rebuilt every tick. The old entry is dropped,
	  		  		    	 // and EntityGoTo sets a new one only while the mount is not within 3
	  		  		    	 // blocks on every axis. The mount also turns to face the player
	  		  		    	 // unless it is within half a block.
	  		  		    	 Entity ent = Mounts.get(player).entity;
	  		  		    	 if(EntGOTO.containsKey(ent))
	  		  		    		 EntGOTO.remove(ent); 
	  		  		    	 if(!player.getNearbyEntities(3, 3, 3).contains(ent))
			  		    	 EntityGoTo(ent, player);
		  		    	     if(!player.getNearbyEntities(0.5, 0.5, 0.5).contains(ent))
		  		    	     EntitySetFacing(ent, player, false);
			  		    	 if(EntGOTO.containsKey(ent))
			  		    	 {
			  		    		 // Once the mount is within 2 blocks horizontally and 3 vertically
			  		    		 // of the target, the entry is dropped and the mount gets no new
			  		    		 // velocity this tick.
			  		    		 if(EntGOTO.get(ent).getNearbyEntities(2, 3, 2).contains(ent))
			  		    			 EntGOTO.remove(ent);
			  		    		 else
		  		    	         { 
		  		    	        
			  		    	        // Velocity is built per axis from block coordinates: 0.05
			  		    	        // toward the player, or 0 when both share that coordinate. A
			  		    	        // mount at block x 7 with the player at x 10 gets XVelo 0.05.
			  		    	        int LocX = EntGOTO.get(ent).getLocation().getBlockX();
			  		                int LocZ = EntGOTO.get(ent).getLocation().getBlockZ();
			  		                int X = ent.getLocation().getBlockX();
			  		                int Z = ent.getLocation().getBlockZ();
			  		                float XVelo = 0.0f;
			  		                float ZVelo = 0.0f;
			  		                float VeloSpeed = 0.05f;
			  		                if(LocX > X)
			  		              XVelo = VeloSpeed;
			  		              else if(LocX < X)
			  		            XVelo = -1 * VeloSpeed;
			  		            if(LocZ > Z)
			  		          ZVelo = VeloSpeed;
			  		        else if(LocZ < Z)
			  		      ZVelo = -1 * VeloSpeed;
			  		         
			  		      // Distance at which the side blocks are probed. The iron golem, spider,
			  		      // horse and cave spider probe a full block out instead of half a block.
			  		      float BlockSpace = 0.5f;
			  		      if(Mounts.get(player).Type == EntityType.IRON_GOLEM || Mounts.get(player).Type == EntityType.SPIDER || Mounts.get(player).Type == EntityType.HORSE || Mounts.get(player).Type == EntityType.CAVE_SPIDER)
			  		    	  BlockSpace = 1.0f;
		                // jump when a solid block with free space above is beside the mount
		                if(!ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(0, 0, BlockSpace).getBlock().getType()) && ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(0, 1, BlockSpace).getBlock().getType()) || 
			  		       !ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(BlockSpace, 0, 0).getBlock().getType()) && ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(BlockSpace, 1, 0).getBlock().getType()) ||  
			  		       !ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(0, 0, -BlockSpace).getBlock().getType()) && ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(0, 1, -BlockSpace).getBlock().getType()) ||  
			  		       !ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(-BlockSpace, 0, 0).getBlock().getType()) && ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(-BlockSpace, 1, 0).getBlock().getType()))
			  		{
			  		       // Jump: the mount is pushed along its own facing, scaled by Speed/30,
			  		       // with an upward push of 0.5.
			  		       Mounts.get(player).entity.setVelocity(ent.getLocation().getDirection().multiply(Mounts.get(player).Speed/30).setY(0.5));
			  		}
			  		               else
			  		{
			  		         // No step ahead: only the per-axis creep is applied, with a downward
			  		         // 0.5 that keeps the mount on the ground. multiply(0) discards the
			  		         // facing direction.
			  		         Mounts.get(player).entity.setVelocity(ent.getLocation().getDirection().multiply(0).setY(-0.5).setX(XVelo).setZ(ZVelo));
			  		}
		  		        }
				    }
	  		        }
	  		  		}
	  		  		else
	  		  		{ 		  			
	  		  			// Ridden mount. Walking types, meaning not canFly and not an ender dragon,
	  		  			// move along the rider's view. All others take the flying branch.
	  		  			if(!Mounts.get(player).canFly && Mounts.get(player).Type != EntityType.ENDER_DRAGON)
	  		  			{
	  		  				float BlockSpace = 0.5f;
	  		  			  if(Mounts.get(player).Type == EntityType.IRON_GOLEM || Mounts.get(player).Type == EntityType.SPIDER || Mounts.get(player).Type == EntityType.HORSE || Mounts.get(player).Type == EntityType.CAVE_SPIDER)
	  		  		    	  BlockSpace = 1.0f;
	  		  			
	  		  		       // A step beside the mount, or canClimb by itself, makes this tick's
	  		  		       // move a jump. A climbing mount therefore gets lift on every tick it is
	  		  		       // ridden.
	  		  		       if(!ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(0, 0, BlockSpace).getBlock().getType()) && ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(0, 1, BlockSpace).getBlock().getType()) ||  
	  		  		       Mounts.get(player).canClimb || 
	  		  		       !ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(BlockSpace, 0, 0).getBlock().getType()) && ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(BlockSpace, 1, 0).getBlock().getType()) ||
	  		  		       !ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(0, 0, -BlockSpace).getBlock().getType()) && ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(0, 1, -BlockSpace).getBlock().getType()) ||
	  		  		       !ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(-BlockSpace, 0, 0).getBlock().getType()) && ClearMaterials.contains(Mounts.get(player).entity.getLocation().add(-BlockSpace, 1, 0).getBlock().getType()))
	  		  			{		  		        
	  		    	        // Jump move along the rider's view at Speed/30 plus 0.1, with an
	  		    	        // upward 0.5. setY replaces the vertical part of the view, so looking
	  		    	        // up or down does not change the lift.
	  		    	        Mounts.get(player).entity.setVelocity(player.getLocation().getDirection().multiply(Mounts.get(player).Speed/30+0.1).setY(0.5));
	  		  			}
	  		  			else
	  		  			{
	  		    				// Normal walking move along the view at Speed/15, with a downward
	  		    				// 0.3 that keeps the mount on the ground.
	  		    				Mounts.get(player).entity.setVelocity(player.getLocation().getDirection().multiply(Mounts.get(player).Speed/15).setY(-0.3));
	  		    		}
	  		  			}
	  		      else
	  		       {
	  		    	// Flying: pitch is clamped to 0 through 60, and the lift is 0.75 minus
	  		    	// pitch/40. A level or upward view (pitch 0) climbs at 0.75, pitch 30 holds
	  		    	// height, and pitch 60 sinks at 0.75.
	  		    	float pitch = player.getLocation().getPitch();
	                if(player.getLocation().getPitch() < 0)
	                  pitch = 0;
	                else if(player.getLocation().getPitch() > 60)
	                  pitch = 60;
	                
	  		       Mounts.get(player).entity.setVelocity(player.getLocation().getDirection().multiply(Mounts.get(player).Speed/15).setY((pitch/40*-1+0.75)));
	  		       }
	  		    try {
	  		      // Turns the mount to the rider's yaw every tick. If that throws, the ride is
	  		      // dismissed.
	  		      EntitySetFacing(Mounts.get(player).entity, player, true);
	  		    } catch (Exception e) 
					  {
						  if(Mounts.get(player) != null)
			        	    DismissMount(player);
					  }
	  		}
		  		    	
		  		try {
	  		// onMount makes the dismount message appear once, on the first tick after the rider
	  		// leaves. It stays false until MountUp seats a rider again.
	  		if(Mounts.get(player).onMount && Mounts.get(player).entity.getPassenger() == null)
	  		{ 		
	  			Mounts.get(player).onMount = false;
	  		    player.sendMessage(ChatColor.GRAY + "You Have Dismounted " + ChatColor.YELLOW + Mounts.get(player).Name);
	  		}
		  	    } catch (Exception e) {}
		  		if(Continue)
	        	{
	  		// A demo ride lasts only while it is ridden: the first tick without a rider removes
	  		// it.
	  		if(Mounts.get(player).demo)
			  {
	  		 if(Mounts.get(player).entity.getPassenger() == null)
	  		 {
	  			DismissMount(player);
	  		 }
	  		 }
	        	}
	  		  }
		   }
	    } 
	    }, 0L, 1L); 
	
	}
	
	/**
	 * Handles four command labels. Mount gives a player a saved mount, Mounts opens the list, CM
	 * or CustomMount opens the editor, and DM or Dismiss removes rides. Bad input is handled
	 * through exceptions: each nested try catches the failure of one argument and prints the
	 * matching message. Every path ends by returning false.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) 
	{
		if(label.equalsIgnoreCase("Mount"))
		{
			// Console senders skip the permission check. A player without CustomMount.Admin gets
			// false, which Bukkit answers with the command's usage text.
			if((sender instanceof Player) && !sender.hasPermission("CustomMount.Admin"))
			{
			  return false;
			}
			
			try
			{
				// With no arguments, args[0] fails here and off stays null. The next call then
				// throws, and the outer catch prints the usage line and the help links.
				OfflinePlayer off = null;
				try
				{
				off = Bukkit.getOfflinePlayer(args[0]);
				} catch (Exception e) {}
				
				// A named player who is offline is reported and dropped only when the sender is a
				// player.
				if(!off.isOnline() && sender instanceof Player)
				{
					Player player = (Player)sender;
					if(args[0] != "")
					{
						player.sendMessage(ChatColor.RED + "Could Not Find " + ChatColor.GRAY + args[0]);
					}
					else
					{
					  player.sendMessage(ChatColor.YELLOW + "/Mount [Player] [MountID]");
					}
					off = null;
				}
				try
				{
				  if(off != null && args[1] != "")
				  {
					  // The command's mount ID is one-based, so ID 1 selects AllMounts index 0. A
					  // non-numeric value lands in the 'Is Not A Number' catch. An index outside
					  // AllMounts lands in the 'Invalid ID' catch.
					  int ID = Integer.parseInt(args[1])-1;
					  
					  try
					  {
						  if(AllMounts.get(ID) != null)
						  {
							  // The third argument is the demo flag. true gives a ride that is
							  // removed the moment its rider gets off; false gives one that stays.
							  if(args[2].equalsIgnoreCase("false"))
							  {
							     MountUp(off.getPlayer(), AllMounts.get(ID), false);
							  }
							  else if(args[2].equalsIgnoreCase("true"))
							  {
							     MountUp(off.getPlayer(), AllMounts.get(ID), true);
							  }
							  else
							  {
							      if(sender instanceof Player)
							      {
									   Player player = (Player)sender;
									   player.sendMessage(ChatColor.GRAY + args[2] + ChatColor.RED + " Is An Invalid Value! " + ChatColor.GRAY + "[True/False]");
							      }
							      
							  }
						  }
					  }
					  catch(Exception e)
					  {
						  if(sender instanceof Player)
						  {
							  Player player = (Player)sender;
							  player.sendMessage(ChatColor.GRAY + args[1] + ChatColor.RED + " Is An Invalid ID!");
						  }
					  }
				  }
			    } catch (Exception e) 
			    {
				   if(sender instanceof Player)
				   {
				       Player player = (Player)sender;
						  player.sendMessage(ChatColor.GRAY + args[1] + ChatColor.RED + " Is Not A Number!");
			       }
		        }
			} 
			catch (Exception ex) 
			{
		       if(sender instanceof Player)
		       {
			   Player player = (Player)sender;
			   player.sendMessage(ChatColor.YELLOW + " ");
			   player.sendMessage(ChatColor.YELLOW + " \n ");
			   player.sendMessage(ChatColor.YELLOW + "/Mount [Player] [MountID] [True/False]");
			   player.sendMessage(ChatColor.YELLOW + " ");
			   // The hover text describes the arguments. NOTHING leaves the click action empty, so
			   // this line only shows text.
			   this.CoolLink(player, ChatColor.GREEN + "" + ChatColor.UNDERLINE + "Hover" + ChatColor.YELLOW + " For More Details", ChatColor.GRAY + "/Mount {Player Name} {Mount ID} {True/False - Dismiss on Dismount}", ChatClickType.NOTHING, "");
			   player.sendMessage(ChatColor.YELLOW + " ");
			   this.CoolLink(player, ChatColor.RED + "" + ChatColor.UNDERLINE + "Click Here" + ChatColor.YELLOW + " For Video Tutorial", 
					   ChatColor.YELLOW + "Link: " + ChatColor.GRAY + "www.google.com", ChatClickType.OPEN_URL, "https://www.google.com");
			   player.sendMessage(ChatColor.YELLOW + " \n ");
			   player.sendMessage(ChatColor.YELLOW + " ");
		       }
			}
		}
		
		// The remaining labels need a player sender; from the console they fall through to the
		// final return.
		if(sender instanceof Player)
		{
			Player player = (Player)sender;
			
			if(label.equalsIgnoreCase("Mounts"))
			{
				 MountsListCreate(player);
			}
			
			// An admin reopens where they left off: the editor if a definition with a chosen type
			// is in progress, otherwise the admin list.
			if(label.equalsIgnoreCase("CM") || label.equalsIgnoreCase("CustomMount"))
			{
				
				if(!player.hasPermission("CustomMount.Admin"))
				{
				  return false;
				}
				
				player.playSound(player.getLocation(), Sound.LEVEL_UP, 1, 1);
				if(MountWorkingOn.get(player) != null)
				{
					if(MountWorkingOn.get(player).Type == null)
					  MountsAdminListCreate(player);
					else
					  MountsCreate(player);
				}
				else
				MountsAdminListCreate(player);
			}
			
			// With a name, the ride of that online player is dismissed. Dismissing anyone other
			// than the sender needs CustomMount.DismissAll. An offline or unknown name makes the
			// lookup fail, and the inner catch then handles '*', '?' or 'Help', or else reports
			// the name as missing.
			if(label.equalsIgnoreCase("DM") || label.equalsIgnoreCase("Dismiss"))
			{
				try
				{
				// Touching args[0] makes a bare DM throw into the outer catch, which dismisses the
				// sender's own ride.
				args[0].toString();
				
				try
				{
			       // getPlayer is null for someone offline, so the getName call below throws and
			       // control moves to the keyword handling in the catch.
			       Player SelectedPlayer = Bukkit.getOfflinePlayer(args[0]).getPlayer();
			       if(SelectedPlayer != null && SelectedPlayer != player && !player.hasPermission("CustomMount.DismissAll"))
			    	   return false;
			       player.sendMessage(ChatColor.GRAY + "You have Dismissed " + ChatColor.YELLOW + SelectedPlayer.getName() + "'s" + ChatColor.GRAY + " Mount!");
			       DismissMount(SelectedPlayer);	
				} catch (Exception e)
				{
					// '*' removes every online player's ride, and only for holders of
					// CustomMount.DismissAll. Without that permission nothing happens.
					if(ChatColor.stripColor(args[0]).equalsIgnoreCase("*"))
					{
						if(player.hasPermission("CustomMount.DismissAll"))
						{
							player.sendMessage(ChatColor.YELLOW + "You have Dismissed ALL Mounts!");
							DismissAllMounts();
						}
					}
					else if(ChatColor.stripColor(args[0]).equalsIgnoreCase("?") || ChatColor.stripColor(args[0]).equalsIgnoreCase("Help"))
					{
						 player.sendMessage(ChatColor.YELLOW + " \n ");
						 if(!player.hasPermission("CustomMount.DismissAll"))
							 player.sendMessage(ChatColor.YELLOW + " ");
							player.sendMessage(ChatColor.AQUA + "" + ChatColor.STRIKETHROUGH + "--------------------" + ChatColor.RED + this.GameName + ChatColor.AQUA + ChatColor.STRIKETHROUGH + "---------------------");
						    player.sendMessage(ChatColor.YELLOW + "/DM - Dismiss Your Mount");
						    if(player.hasPermission("CustomMount.DismissAll"))
						    {
						    player.sendMessage(ChatColor.YELLOW + "/DM [Player] - Dismiss Players Mount");
						    player.sendMessage(ChatColor.YELLOW + "/DM * - Dismiss All Mounts");
						    }
						    player.sendMessage(ChatColor.YELLOW + "/DM ? - Dismiss Help");
						    player.sendMessage(ChatColor.AQUA + "" + ChatColor.STRIKETHROUGH + "-----------------------------------------------------");
							player.sendMessage(ChatColor.YELLOW + " \n ");
							if(!player.hasPermission("CustomMount.Admin"))
							 player.sendMessage(ChatColor.YELLOW + " ");
							 player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
					}
					else
					     player.sendMessage(ChatColor.YELLOW + args[0] + ChatColor.RED + " Doesn't Exist Or Is Not Online!");
				    }
				} 
				catch (Exception e)
				{
					if(Mounts.get(player) != null)
				    {
					   DismissMount(player);	
				    }
					else
						player.sendMessage(ChatColor.YELLOW + "You Have No Active Mount!");
				}
			}
			
			
		}
		return false;
	}
	
	/**
	 * Fills the lookup tables used by the menus, the loader and the movement loop. onEnable calls
	 * it once, before setup.
	 */
	public void EstablishArrays( )
	{
		
		FullVersionLore.add(ChatColor.AQUA + "Unlock Full Version To Get This Feature");
		FullVersionLore.add(ChatColor.GREEN + "> Click To Unlock Full Version");
		
		// Materials a mount may walk into. A side block of any other type, with one of these above
		// it, counts as a step to jump.
		ClearMaterials.add(Material.AIR);
		ClearMaterials.add(Material.SIGN);
		ClearMaterials.add(Material.SIGN_POST);
		ClearMaterials.add(Material.TORCH);
		ClearMaterials.add(Material.REDSTONE_TORCH_OFF);
		ClearMaterials.add(Material.REDSTONE_WIRE);
		ClearMaterials.add(Material.REDSTONE_TORCH_ON);
		ClearMaterials.add(Material.TRAP_DOOR);
		ClearMaterials.add(Material.RED_MUSHROOM);
		ClearMaterials.add(Material.RED_ROSE);
		ClearMaterials.add(Material.FLOWER_POT);
		ClearMaterials.add(Material.CROPS);
		ClearMaterials.add(Material.BROWN_MUSHROOM);
		ClearMaterials.add(Material.YELLOW_FLOWER);
		ClearMaterials.add(Material.ACTIVATOR_RAIL);
		ClearMaterials.add(Material.RAILS);
		ClearMaterials.add(Material.REDSTONE_COMPARATOR);
		ClearMaterials.add(Material.REDSTONE_COMPARATOR_OFF);
		ClearMaterials.add(Material.REDSTONE_COMPARATOR_ON);
		ClearMaterials.add(Material.TRIPWIRE);
		ClearMaterials.add(Material.STRING);
		ClearMaterials.add(Material.WEB);
		ClearMaterials.add(Material.DEAD_BUSH);
		ClearMaterials.add(Material.CAKE);
		ClearMaterials.add(Material.DIODE);
		ClearMaterials.add(Material.DIODE_BLOCK_OFF);
		ClearMaterials.add(Material.DIODE_BLOCK_ON);
		ClearMaterials.add(Material.DOUBLE_STEP);
		ClearMaterials.add(Material.DOUBLE_PLANT);
		ClearMaterials.add(Material.ENDER_PORTAL);
		ClearMaterials.add(Material.ENDER_PORTAL_FRAME);
		ClearMaterials.add(Material.FIRE);
		ClearMaterials.add(Material.POWERED_RAIL);
		ClearMaterials.add(Material.NETHER_WARTS);
		ClearMaterials.add(Material.NETHER_STALK);
		ClearMaterials.add(Material.POTATO);
		ClearMaterials.add(Material.CARROT);
		ClearMaterials.add(Material.BED_BLOCK);
		ClearMaterials.add(Material.LONG_GRASS);
		ClearMaterials.add(Material.SNOW);
		
	    
		DisplayTypeIcon.put(ParticleDesign.Helix, Material.SUGAR_CANE);
		DisplayTypeIcon.put(ParticleDesign.Random, Material.BLAZE_POWDER);
		DisplayTypeIcon.put(ParticleDesign.Ring, Material.CLAY);
	    
	    // EXPLOSION_HUGE and EXPLOSION_LARGE share the TNT icon, so their menu items differ only
	    // by name.
	    ParticleTypeIcon.put(ParticleEffect.BARRIER, Material.BARRIER);
	    ParticleTypeIcon.put(ParticleEffect.CLOUD, Material.WOOL);
	    ParticleTypeIcon.put(ParticleEffect.CRIT, Material.DIAMOND);
	    ParticleTypeIcon.put(ParticleEffect.CRIT_MAGIC, Material.IRON_INGOT);
	    ParticleTypeIcon.put(ParticleEffect.DRIP_LAVA, Material.LAVA_BUCKET);
	    ParticleTypeIcon.put(ParticleEffect.DRIP_WATER, Material.WATER_BUCKET);
	    ParticleTypeIcon.put(ParticleEffect.ENCHANTMENT_TABLE, Material.ENCHANTMENT_TABLE);
	    ParticleTypeIcon.put(ParticleEffect.EXPLOSION_HUGE, Material.TNT);
	    ParticleTypeIcon.put(ParticleEffect.EXPLOSION_LARGE, Material.TNT);
	    ParticleTypeIcon.put(ParticleEffect.EXPLOSION_NORMAL, Material.SULPHUR);
	    ParticleTypeIcon.put(ParticleEffect.FIREWORKS_SPARK, Material.FIREWORK);
	    ParticleTypeIcon.put(ParticleEffect.FLAME, Material.MOB_SPAWNER);
	    ParticleTypeIcon.put(ParticleEffect.FOOTSTEP, Material.ANVIL);
	    ParticleTypeIcon.put(ParticleEffect.HEART, Material.RED_ROSE);
	    ParticleTypeIcon.put(ParticleEffect.LAVA, Material.MAGMA_CREAM);
	    ParticleTypeIcon.put(ParticleEffect.MOB_APPEARANCE, Material.MONSTER_EGG);
	    ParticleTypeIcon.put(ParticleEffect.NOTE, Material.NOTE_BLOCK);
	    ParticleTypeIcon.put(ParticleEffect.PORTAL, Material.ENDER_CHEST);
	    ParticleTypeIcon.put(ParticleEffect.REDSTONE, Material.REDSTONE);
	    ParticleTypeIcon.put(ParticleEffect.SLIME, Material.SLIME_BALL);
	    ParticleTypeIcon.put(ParticleEffect.SMOKE_LARGE, Material.COAL_BLOCK);
	    ParticleTypeIcon.put(ParticleEffect.SMOKE_NORMAL, Material.COAL);
	    ParticleTypeIcon.put(ParticleEffect.SNOW_SHOVEL, Material.SNOW_BLOCK);
	    ParticleTypeIcon.put(ParticleEffect.SNOWBALL, Material.SNOW_BALL);
	    ParticleTypeIcon.put(ParticleEffect.SPELL, Material.POTION);
	    ParticleTypeIcon.put(ParticleEffect.SPELL_INSTANT, Material.NETHER_STALK);
	    ParticleTypeIcon.put(ParticleEffect.SPELL_MOB, Material.SPECKLED_MELON);
	    ParticleTypeIcon.put(ParticleEffect.SPELL_MOB_AMBIENT, Material.MELON);
	    ParticleTypeIcon.put(ParticleEffect.SPELL_WITCH, Material.MELON_SEEDS);
	    ParticleTypeIcon.put(ParticleEffect.SUSPENDED, Material.BRICK);
	    ParticleTypeIcon.put(ParticleEffect.SUSPENDED_DEPTH, Material.CLAY);
	    ParticleTypeIcon.put(ParticleEffect.TOWN_AURA, Material.BEDROCK);
	    ParticleTypeIcon.put(ParticleEffect.VILLAGER_ANGRY, Material.DIRT);
	    ParticleTypeIcon.put(ParticleEffect.VILLAGER_HAPPY, Material.EMERALD);
	    ParticleTypeIcon.put(ParticleEffect.WATER_BUBBLE, Material.WATER_LILY);
	    ParticleTypeIcon.put(ParticleEffect.WATER_DROP, Material.GRAVEL);
	    ParticleTypeIcon.put(ParticleEffect.WATER_SPLASH, Material.BOAT);
	    ParticleTypeIcon.put(ParticleEffect.WATER_WAKE, Material.SAND);
		
		// ValidMounts and MountTypeIcon are filled in pairs. The 31 types here occupy slots 0
		// through 30 of the Mount Type menu in this order.
		ValidMounts.add(EntityType.BAT);
		MountTypeIcon.put(EntityType.BAT, Material.REDSTONE_TORCH_ON);
		
		ValidMounts.add(EntityType.BLAZE);
		MountTypeIcon.put(EntityType.BLAZE, Material.BLAZE_ROD);
		
		ValidMounts.add(EntityType.CAVE_SPIDER);
		MountTypeIcon.put(EntityType.CAVE_SPIDER, Material.FERMENTED_SPIDER_EYE);
		
		ValidMounts.add(EntityType.CHICKEN);
		MountTypeIcon.put(EntityType.CHICKEN, Material.EGG);
		
		ValidMounts.add(EntityType.COW);
		MountTypeIcon.put(EntityType.COW, Material.MILK_BUCKET);
		
		ValidMounts.add(EntityType.CREEPER);
		MountTypeIcon.put(EntityType.CREEPER, Material.SULPHUR);
		
		ValidMounts.add(EntityType.ENDER_DRAGON);
		MountTypeIcon.put(EntityType.ENDER_DRAGON, Material.DRAGON_EGG);
		
		ValidMounts.add(EntityType.ENDERMAN);
		MountTypeIcon.put(EntityType.ENDERMAN, Material.ENDER_CHEST);
		
		ValidMounts.add(EntityType.ENDERMITE);
		MountTypeIcon.put(EntityType.ENDERMITE, Material.ENDER_STONE);
		
		ValidMounts.add(EntityType.GHAST);
		MountTypeIcon.put(EntityType.GHAST, Material.GHAST_TEAR);
		
		ValidMounts.add(EntityType.GIANT);
		MountTypeIcon.put(EntityType.GIANT, Material.ANVIL);
		
		ValidMounts.add(EntityType.GUARDIAN);
		MountTypeIcon.put(EntityType.GUARDIAN, Material.PRISMARINE_CRYSTALS);
		
		ValidMounts.add(EntityType.HORSE);
		MountTypeIcon.put(EntityType.HORSE, Material.IRON_BARDING);
		
		ValidMounts.add(EntityType.IRON_GOLEM);
		MountTypeIcon.put(EntityType.IRON_GOLEM, Material.IRON_BLOCK);
		
		ValidMounts.add(EntityType.MAGMA_CUBE);
		MountTypeIcon.put(EntityType.MAGMA_CUBE, Material.MAGMA_CREAM);
		
		ValidMounts.add(EntityType.MUSHROOM_COW);
		MountTypeIcon.put(EntityType.MUSHROOM_COW, Material.RED_MUSHROOM);
		
		ValidMounts.add(EntityType.OCELOT);
		MountTypeIcon.put(EntityType.OCELOT, Material.RAW_FISH);
		
		ValidMounts.add(EntityType.PIG);
		MountTypeIcon.put(EntityType.PIG, Material.CARROT_ITEM);
		
		ValidMounts.add(EntityType.PIG_ZOMBIE);
		MountTypeIcon.put(EntityType.PIG_ZOMBIE, Material.GRILLED_PORK);
		
		ValidMounts.add(EntityType.RABBIT);
		MountTypeIcon.put(EntityType.RABBIT, Material.RABBIT_FOOT);
		
		ValidMounts.add(EntityType.SHEEP);
		MountTypeIcon.put(EntityType.SHEEP, Material.WOOL);
		
		ValidMounts.add(EntityType.SILVERFISH);
		MountTypeIcon.put(EntityType.SILVERFISH, Material.STONE);
		
		ValidMounts.add(EntityType.SKELETON);
		MountTypeIcon.put(EntityType.SKELETON, Material.BONE);
		
		ValidMounts.add(EntityType.SLIME);
		MountTypeIcon.put(EntityType.SLIME, Material.SLIME_BALL);
		
		ValidMounts.add(EntityType.SNOWMAN);
		MountTypeIcon.put(EntityType.SNOWMAN, Material.SNOW_BALL);
		
		ValidMounts.add(EntityType.SPIDER);
		MountTypeIcon.put(EntityType.SPIDER, Material.SPIDER_EYE);
		
		ValidMounts.add(EntityType.SQUID);
		MountTypeIcon.put(EntityType.SQUID, Material.INK_SACK);
		
		ValidMounts.add(EntityType.VILLAGER);
		MountTypeIcon.put(EntityType.VILLAGER, Material.EMERALD);
		
		ValidMounts.add(EntityType.WITCH);
		MountTypeIcon.put(EntityType.WITCH, Material.POTION);
		
		ValidMounts.add(EntityType.WOLF);
		MountTypeIcon.put(EntityType.WOLF, Material.LEASH);
		
		ValidMounts.add(EntityType.ZOMBIE);
		MountTypeIcon.put(EntityType.ZOMBIE, Material.ROTTEN_FLESH);
		
	}
	
	/**
	 * Returns the hardware address of the interface bound to the local host address, as uppercase
	 * hex pairs joined by hyphens; bytes 0x0A and 0x1B give 0A-1B. Any failure, such as no
	 * interface for that address, returns an empty string.
	 */
	public String GetMacAddress()
	{
		try {
			InetAddress ip;
			ip = InetAddress.getLocalHost();
			NetworkInterface network = NetworkInterface.getByInetAddress(ip);
			byte[] mac = network.getHardwareAddress();
		
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mac.length; i++) {
				sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));		
			}
			return sb.toString();
		} catch (Exception e) {}
		return "";
	}
	
	/**
	 * Builds a chest with 9 slots per row, so bars must be 1 to 6 for a chest menu, and copies
	 * each map entry to its slot. Slots missing from the map get null and stay empty. Keys of
	 * 9*bars or more are never placed.
	 */
	public Inventory ConstructInventory(String name, int bars, HashMap<Integer, ItemStack> hash)
	{
		Inventory inv = Bukkit.createInventory(null, (9*bars), name);
		for(int i = 0; i < (9*bars); i++)
		{
		    try {
		    	ItemStack item = hash.get(i);
		        inv.setItem(i, item);
		    } 
		    catch (Exception e){}
		}
		return inv;
	}
	
	/**
	 * The enchant flag adds Unbreaking 1. Besides the glow, the Mount List click handler uses that
	 * enchantment to tell a mount the player may ride from a locked one. The stack amount doubles
	 * as the counter display for speed, size and frequency.
	 */
	public ItemStack CreateItem(String name, int amount, Material material, ArrayList<String> lore, boolean enchant)
	{
		ItemStack item = new ItemStack(material, amount);
		ItemMeta itemMeta = item.getItemMeta();
		if(enchant)
		itemMeta.addEnchant(Enchantment.DURABILITY, 1, false);
		itemMeta.setLore(lore);
		itemMeta.setDisplayName(name);
		item.setItemMeta(itemMeta);
		return item;
	}
	
	/**
	 * Turns a player's mount. With FacingWith, the mount copies the player's yaw; the ender dragon
	 * gets that yaw minus 180. Without it, the mount gets a yaw and pitch pointing from itself
	 * toward FacingAt. The angles are written through the NMS handle of
	 * Mounts.get(FacingAt).entity, not of SetFacing, so FacingAt must be a player with an active
	 * ride and SetFacing should be that ride. Nothing happens unless both are living entities, and
	 * any exception is ignored.
	 */
	public void EntitySetFacing(Entity SetFacing, Entity FacingAt, boolean FacingWith)
	{
		if(SetFacing instanceof LivingEntity && FacingAt instanceof LivingEntity)
		{
			try{
		        // The yaw comes from the offset of the mount minus the target, turned by 90
		        // degrees. For a mount at x 0, z 0 and a player at x 0, z 5: dX is 0 and dZ is -5,
		        // atan2 gives -90 degrees, and the yaw becomes 0, which faces +Z toward the
		        // player.
		        double dX = SetFacing.getLocation().getX() - FacingAt.getLocation().getX();
		        double dY = SetFacing.getLocation().getY() - FacingAt.getLocation().getY();
		        double dZ = SetFacing.getLocation().getZ() - FacingAt.getLocation().getZ();
		        double yaw = Math.atan2(dZ, dX);
		        double pitch = Math.atan2(Math.sqrt(dZ * dZ + dX * dX), dY) + Math.PI;

		        yaw = Math.toDegrees(yaw) + 90;
		   
		        // Each case casts the mount to the CraftBukkit class for its type, to reach the
		        // handle's yaw and pitch fields. A type without a case is left unchanged.
		        switch(SetFacing.getType()){
		        	case BAT:
		        		if(FacingWith)
		        		{
		        		((CraftBat) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftBat) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftBat) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case BLAZE:
		        		if(FacingWith)
		        		{
		        		((CraftBlaze) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftBlaze) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftBlaze) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case CAVE_SPIDER:
		        		if(FacingWith)
		        		{
		        		((CraftCaveSpider) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftCaveSpider) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftCaveSpider) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case CHICKEN:
		        		if(FacingWith)
		        		{
		        		((CraftChicken) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftChicken) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftChicken) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case COW:
		        		if(FacingWith)
		        		{
		        		((CraftCow) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftCow) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftCow) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case CREEPER:
		        		if(FacingWith)
		        		{
		        		((CraftCreeper) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftCreeper) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftCreeper) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	// The ender dragon only gets the rider-following yaw, turned by 180 degrees.
		        	// It is not turned toward its owner when empty.
		        	case ENDER_DRAGON:
		        		if(FacingWith)
		        		{
		        		((CraftEnderDragon) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw()-180;
		        		break;
		        		}
		        		break;
		        	case ENDERMAN:
		        		if(FacingWith)
		        		{
		        		((CraftEnderman) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftEnderman) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftEnderman) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case ENDERMITE:
		        		if(FacingWith)
		        		{
		        		((CraftEndermite) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftEndermite) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftEndermite) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case GHAST:
		        		if(FacingWith)
		        		{
		        		((CraftGhast) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftGhast) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftGhast) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case GIANT:
		        		if(FacingWith)
		        		{
		        		((CraftGiant) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftGiant) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftGiant) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case GUARDIAN:
		        		if(FacingWith)
		        		{
		        		((CraftGuardian) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftGuardian) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftGuardian) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case HORSE:
		        		if(FacingWith)
		        		{
		        		((CraftHorse) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftHorse) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftHorse) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case IRON_GOLEM:
		        		if(FacingWith)
		        		{
		        		((CraftIronGolem) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftIronGolem) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftIronGolem) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case MAGMA_CUBE:
		        		if(FacingWith)
		        		{
		        		((CraftMagmaCube) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftMagmaCube) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftMagmaCube) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case MUSHROOM_COW:
		        		if(FacingWith)
		        		{
		        		((CraftMushroomCow) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftMushroomCow) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftMushroomCow) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case OCELOT:
		        		if(FacingWith)
		        		{
		        		((CraftOcelot) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftOcelot) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftOcelot) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case PIG:
		        		if(FacingWith)
		        		{
		        		((CraftPig) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftPig) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftPig) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case PIG_ZOMBIE:
		        		if(FacingWith)
		        		{
		        		((CraftPigZombie) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftPigZombie) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftPigZombie) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case RABBIT:
		        		if(FacingWith)
		        		{
		        		((CraftRabbit) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftRabbit) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftRabbit) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case SHEEP:
		        		if(FacingWith)
		        		{
		        		((CraftSheep) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftSheep) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftSheep) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case SILVERFISH:
		        		if(FacingWith)
		        		{
		        		((CraftSilverfish) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftSilverfish) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftSilverfish) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case SKELETON:
		        		if(FacingWith)
		        		{
		        		((CraftSkeleton) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftSkeleton) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftSkeleton) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case SLIME:
		        		if(FacingWith)
		        		{
		        		((CraftSlime) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftSlime) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftSlime) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case SNOWMAN:
		        		if(FacingWith)
		        		{
		        		((CraftSnowman) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftSnowman) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftSnowman) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case SPIDER:
		        		if(FacingWith)
		        		{
		        		((CraftSpider) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftSpider) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftSpider) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case SQUID:
		        		if(FacingWith)
		        		{
		        		((CraftSquid) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftSquid) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftSquid) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case VILLAGER:
		        		if(FacingWith)
		        		{
		        		((CraftVillager) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftVillager) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftVillager) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case WITCH:
		        		if(FacingWith)
		        		{
		        		((CraftWitch) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftWitch) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftWitch) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case WITHER:
		        		if(FacingWith)
		        		{
		        		((CraftWither) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftWither) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftWither) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case WOLF:
		        		if(FacingWith)
		        		{
		        		((CraftWolf) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftWolf) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftWolf) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		        		break;
		        	case ZOMBIE:
		        		if(FacingWith)
		        		{
		        		((CraftZombie) Mounts.get(FacingAt).entity).getHandle().yaw = FacingAt.getLocation().getYaw();
		        		break;
		        		}
		        		if(!FacingWith)
		        		{
		        		((CraftZombie) Mounts.get(FacingAt).entity).getHandle().yaw = (float)yaw;
		        		((CraftZombie) Mounts.get(FacingAt).entity).getHandle().pitch = (float)pitch;
		        		}
		                break;
		        }
			     } catch (Exception e) {}
		}
	}
	
	/**
	 * Replaces one slot of a menu that is already open, so a counter or toggle updates without
	 * reopening the menu.
	 */
	public void SwitchItem(Player player, Inventory inv, int slot, ItemStack is)
	{
	  inv.setItem(slot, is);
	}
	
	/**
	 * Opens the 6-row Mount Type menu. Each ValidMounts entry sits at its list index with its
	 * icon, labelled with type.getName(), the exact string the click handler compares. The type
	 * already chosen for the definition being edited shows as enchanted wool. If the player has no
	 * definition in progress, that lookup throws and no item is highlighted.
	 */
	@SuppressWarnings("deprecation")
	public void MountTypeCreate(Player player)
	{
		ArrayList<String> lore = new ArrayList<String>();
		HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
		
		int count = 0;
		
		for(EntityType type: ValidMounts)
		{
			
			lore = new ArrayList<String>();
			
			switch(type)
			{
			// Endermen get an extra warning line in their lore.
			case ENDERMAN:
				lore.add(ChatColor.YELLOW + "*This Entity Is A Bit Glitchy*");
				break;
			default:
				break;
			}
			
			lore.add(ChatColor.GREEN + "> Click Here To Set Mount Type As A " + ChatColor.GRAY + "\"" + type.getName() + "\"");
			try
			{
				// If a type has no icon, creating the item fails and the catch uses a spawn egg
				// instead.
				items.put(count, CreateItem(ChatColor.YELLOW + type.getName(), 1, MountTypeIcon.get(type), lore, false));
			}
			catch(Exception e)
			{
				items.put(count, CreateItem(ChatColor.YELLOW + type.getName(), 1, Material.MONSTER_EGG, lore, false));
			}
			
			try
			{
			if(MountWorkingOn.get(player).Type != null)
			{
				if(MountWorkingOn.get(player).Type.equals(type))
				{
					lore = new ArrayList<String>();
					lore.add(ChatColor.GREEN + "You Curently Have " + ChatColor.GRAY + "\"" + type.getName() + "\"" + ChatColor.GREEN + " Selected!"); 
				    items.put(count, CreateItem(ChatColor.YELLOW + type.getName(), 1, Material.WOOL, lore, true));
				}
			}
			
			}
			catch (Exception e) {}
	    count++;
		}
		Inventory inv = ConstructInventory(ChatColor.YELLOW + "Mount Type", 6, items);
		// The menu is opened first and registered afterward. Opening it closes the previous menu,
		// whose close event removes that menu from Inventories.
		player.openInventory(inv);
		Inventories.add(inv);
	}
	
	/**
	 * Opens the Particle Effect menu for particle ParticleID of the definition being edited. Slot
	 * 0 is 'Nothing', and the effects follow from slot 1 in enum order. Only the first 53 effects
	 * can be placed, since the menu has 54 slots. The effect already chosen shows as enchanted
	 * wool.
	 */
	public void ParticleTypeCreate(Player player, int ParticleID)
	{
		ArrayList<String> lore = new ArrayList<String>();
		HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
		
			lore = new ArrayList<String>();
			lore.add(ChatColor.GREEN + "> Click Here To Set ParticleEffect Type As " + ChatColor.GRAY + "\"" + "Nothing" + "\"");
				items.put(0, CreateItem(ChatColor.YELLOW + "Nothing", 1, Material.BARRIER, lore, false));

		int count = 1;
		
		for(ParticleEffect type: ParticleEffect.values())
		{
			
			lore = new ArrayList<String>();
			lore.add(ChatColor.GREEN + "> Click Here To Set ParticleEffect Type As " + ChatColor.GRAY + "\"" + type.getName() + "\"");
			try
			{
				items.put(count, CreateItem(ChatColor.YELLOW + type.getName(), 1, ParticleTypeIcon.get(type), lore, false));
			}
			catch(Exception e)
			{
				items.put(count, CreateItem(ChatColor.YELLOW + type.getName(), 1, Material.PAPER, lore, false));
			}
			
			try
			{
			if(MountWorkingOn.get(player).particles.get(ParticleID).particleEffect != null)
			{
				if(MountWorkingOn.get(player).particles.get(ParticleID).particleEffect.equals(type))
				{
					lore = new ArrayList<String>();
					lore.add(ChatColor.GREEN + "You Curently Have " + ChatColor.GRAY + "\"" + type.getName() + "\"" + ChatColor.GREEN + " Selected!"); 
				    items.put(count, CreateItem(ChatColor.YELLOW + type.getName(), 1, Material.WOOL, lore, true));
				}
			}
			
			}
			catch (Exception e) {}
			count++;
		}
		
		
		Inventory inv = ConstructInventory(ChatColor.YELLOW + "Particle Effect", 6, items);
		player.openInventory(inv);
		Inventories.add(inv);
	}
	
	/**
	 * Opens the Particle Design menu with one item per design, in enum order, labelled with the
	 * enum name that the click handler matches. The current design of particle ParticleID shows as
	 * enchanted wool.
	 */
	public void ParticleDesignCreate(Player player, int ParticleID)
	{
		ArrayList<String> lore = new ArrayList<String>();
		HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
		
		int count = 0;
		
		for(ParticleDesign type: ParticleDesign.values())
		{
			
			lore = new ArrayList<String>();
			lore.add(ChatColor.GREEN + "> Click Here To Set Particle Design Type As " + ChatColor.GRAY + "\"" + type.name() + "\"");
			items.put(count, CreateItem(ChatColor.YELLOW + type.name(), 1, Material.BLAZE_POWDER, lore, false));
			
			try
			{
				items.put(count, CreateItem(ChatColor.YELLOW + type.name(), 1, DisplayTypeIcon.get(type), lore, false));
			}
			catch(Exception e)
			{
				items.put(count, CreateItem(ChatColor.YELLOW + type.name(), 1, Material.PAPER, lore, false));
			}
			
			try
			{
			if(MountWorkingOn.get(player).particles.get(ParticleID).particleDesign != null)
			{
				if(MountWorkingOn.get(player).particles.get(ParticleID).particleDesign.equals(type))
				{
					lore = new ArrayList<String>();
					lore.add(ChatColor.GREEN + "You Curently Have " + ChatColor.GRAY + "\"" + type.name() + "\"" + ChatColor.GREEN + " Selected!"); 
				    items.put(count, CreateItem(ChatColor.YELLOW + type.name(), 1, Material.WOOL, lore, true));
				}
			}
			
			}
			catch (Exception e) {}
		    count++;
		}
		Inventory inv = ConstructInventory(ChatColor.YELLOW + "Particle Design", 6, items);
		player.openInventory(inv);
		Inventories.add(inv);
	}
	
	/**
	 * Opens the player's Mount List, where slot i shows AllMounts index i; the click handler maps
	 * the slot back to that index. A mount is enchanted, and so rideable on click, when the player
	 * holds its permission or the permission is named '*'. A mount with no permission, or one the
	 * player lacks, shows its requirement message instead.
	 */
	public void MountsListCreate(Player player)
	{
		ArrayList<String> lore = new ArrayList<String>();
		HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
		
		int count = 0;
		
		for(Mount mount: AllMounts)
		{
			 lore = new ArrayList<String>();
			 
			 boolean hasPerms = false;
			 
			 if(mount.Permission != null)
			 {
			 if(player.hasPermission(mount.Permission) || mount.Permission.getName().equalsIgnoreCase("*"))
			 {
				 lore.add(ChatColor.GREEN + "> Click To Mount");
					items.put(count, CreateItem(mount.Name, 1, MountTypeIcon.get(mount.Type), lore, true));
					hasPerms = true;
			 }
			 
			 }
			 
			 if(!hasPerms)
			 {
				 lore.add(ChatColor.RED + mount.RequirementMessage);
				 items.put(count, CreateItem(mount.Name, 1, MountTypeIcon.get(mount.Type), lore, false));
			 }
			
			 count++;
		}
		Inventory inv = ConstructInventory(ChatColor.YELLOW + "Mount List", 6, items);
		player.openInventory(inv);
		Inventories.add(inv);
	}
	
	/**
	 * Opens the 54-slot admin list. Below the limit (9, or 54 with FullVersion) a slot shows the
	 * saved mount at that index, or a 'Create Mount' pane past the end of AllMounts. Slots at or
	 * above the limit show the unlock item. With 2 mounts and a limit of 9: slots 0 and 1 are
	 * mounts, 2 to 8 are panes, and 9 to 53 are unlock items.
	 */
	public void MountsAdminListCreate(Player player)
	{
		ArrayList<String> lore = new ArrayList<String>();
		HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
		
		int slots = 9;
		
		 if(FullVersion)
		 {
			 slots = 54;
		 }
		
		for(int i = 0; i < 54; i++)
		{
			try{
				// Reading past the end of AllMounts throws, which is how empty slots reach the
				// catch below. A mount stored at an index beyond the limit leaves its slot empty.
				AllMounts.get(i);
				 if(1+i <= slots)
				 {
					 Mount currentMount = AllMounts.get(i);
					 lore = new ArrayList<String>();
					 // Needs playerCreated and Type to be set. A mount missing either makes this
					 // throw, and its slot then shows the 'Create Mount' pane.
					 lore.add(ChatColor.YELLOW + "Creator: " + ChatColor.GRAY + currentMount.playerCreated.getName());
					 lore.add(ChatColor.YELLOW + "ID: " + ChatColor.GRAY + currentMount.MountID);
					 lore.add(ChatColor.YELLOW + "Name: " + ChatColor.GRAY + currentMount.Name);
					 lore.add(ChatColor.YELLOW + "Type: " + ChatColor.GRAY + currentMount.Type.getName());
					 lore.add(ChatColor.YELLOW + "Particles: " + ChatColor.GRAY + currentMount.particles.size() + "/" + 5 + " Working Particles");
					 lore.add(ChatColor.GREEN + "> Click Edit Mount");
					 items.put(i, CreateItem(currentMount.Name + ChatColor.WHITE + " The " + currentMount.Type.getName(), 1, MountTypeIcon.get(currentMount.Type), lore, false));
				 }
			} 
			catch(Exception e)
			{
				 if(1+i <= slots)
				 {
					 lore = new ArrayList<String>();
					 lore.add(ChatColor.GREEN + "> Click To Create Mount");
					 items.put(i, CreateItem(ChatColor.YELLOW + "Create Mount", 1, Material.STAINED_GLASS_PANE, lore, false));
				 }
				 else
				 {
					 lore = new ArrayList<String>();
					 lore.addAll(FullVersionLore);
					 items.put(i, CreateItem(ChatColor.RED + "Unlock All Mount Slots", 1, Material.EYE_OF_ENDER, lore, false));
				 }
			}
		}
		
		Inventory inv = ConstructInventory(ChatColor.YELLOW + "Mount Admin List", 6, items);
		player.openInventory(inv);
		Inventories.add(inv);
	}
	
	/**
	 * Opens the 5-row editor for the player's definition in progress, which must exist and have a
	 * Type. The slots are fixed: Save/Exit 4, Speed 10 (stack size equals speed), the fly toggle
	 * 12, Entity Type 14, Particles 16, Name 28, Permission 30. Slot 40 holds Demo, or Dismiss
	 * while the player has a ride out. The display names are the strings InventoryEdit matches
	 * after stripping colors and lowercasing.
	 */
	public void MountsCreate(Player player)
	{
		ArrayList<String> lore = new ArrayList<String>();
		HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
		
		lore = new ArrayList<String>();
		  lore.add(ChatColor.YELLOW + "Particles: " + ChatColor.GRAY + MountWorkingOn.get(player).particles.size() + "/" + 5 + " Working Particles");
		  lore.add(ChatColor.GREEN + "> Click Edit Particles");
		  items.put(16, CreateItem(ChatColor.RED + "Particles", 1, Material.PAPER, lore, false));
		
		lore = new ArrayList<String>();
		lore.add(ChatColor.YELLOW + "Entity: " + ChatColor.GRAY + MountWorkingOn.get(player).Type.getName());
		lore.add(ChatColor.GREEN + "> Click Here To Change Entity");
		items.put(14, CreateItem(ChatColor.GOLD + "Entity Type", 1, Material.MONSTER_EGG, lore, false));
		
		if(Mounts.get(player) == null)
		{
		lore = new ArrayList<String>();
		items.put(40, CreateItem(ChatColor.YELLOW + "Demo", 1, Material.SADDLE, lore, true));
		}
		else
		{
			lore = new ArrayList<String>();
			items.put(40, CreateItem(ChatColor.YELLOW + "Dismiss", 1, Material.REDSTONE, lore, true));
		}
		
		if(MountWorkingOn.get(player).canFly)
		{
			lore = new ArrayList<String>();
			lore.add(ChatColor.GREEN + "> Click Here To Change To " + ChatColor.GRAY + "\"Can't Fly\"");
			items.put(12, CreateItem(ChatColor.YELLOW + "Can Fly", 1, Material.FEATHER, lore, false));
		}
		else
		{
			lore = new ArrayList<String>();
			lore.add(ChatColor.GREEN + "> Click Here To Change To " + ChatColor.GRAY + "\"Can Fly\"");
			items.put(12, CreateItem(ChatColor.YELLOW + "Can't Fly", 1, Material.SADDLE, lore, false));
		}
		
		lore = new ArrayList<String>();
		lore.add(ChatColor.YELLOW + "Speed: " + ChatColor.GRAY + (int)MountWorkingOn.get(player).Speed);
		lore.add(ChatColor.GREEN + "Left Click To Increase");
		lore.add(ChatColor.RED +   "Right Click To Decrease");
		items.put(10, CreateItem(ChatColor.AQUA + "Speed", (int)MountWorkingOn.get(player).Speed, Material.GHAST_TEAR, lore, false));
		
		lore = new ArrayList<String>();
		lore.add(ChatColor.YELLOW + "Name: " + ChatColor.GRAY + MountWorkingOn.get(player).Name);
		lore.add(ChatColor.GREEN + "> Click To Edit");
		items.put(28, CreateItem(ChatColor.DARK_AQUA + "Name", 1, Material.NAME_TAG, lore, false));
		
		lore = new ArrayList<String>();
		
		if(MountWorkingOn.get(player).Permission != null)
		{
		
			lore.add(ChatColor.YELLOW + "Permission: " + ChatColor.GRAY + MountWorkingOn.get(player).Permission.getName());
		}
		else
		{
			lore.add(ChatColor.YELLOW + "Permission: " + ChatColor.GRAY + "*");
		}
		
		lore.add(ChatColor.GREEN + "> Click To Edit");
		items.put(30, CreateItem(ChatColor.DARK_RED + "Permission", 1, Material.COMMAND, lore, false));
		
		lore = new ArrayList<String>();
		lore.add(ChatColor.GREEN + "> Click To Save And Return To Mount List");
		items.put(4, CreateItem(ChatColor.DARK_GREEN + "Save/Exit", 1, Material.ANVIL, lore, true));
		
		Inventory inv = ConstructInventory(ChatColor.YELLOW + "Create Mount", 5, items);
		player.openInventory(inv);
		Inventories.add(inv);
	}
	
	/**
	 * Opens the Particles menu, with particle indexes 0 to 4 in slots 11 to 15. An index inside
	 * the list shows that particle. An index past the end throws: within the slot limit (1, or 5
	 * with FullVersion) it shows 'Add Particle', otherwise the unlock item. With 2 particles and
	 * FullVersion, slots 11 and 12 show them and 13 to 15 offer 'Add Particle'.
	 */
	public void ParticlesCreate(Player player)
	{
		ArrayList<String> lore = new ArrayList<String>();
		HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
		
		int slots = 1;
		
	    if(FullVersion)
	    {
	    	slots = 5;
	    }
	    
		for(int i = 0; i < 5; i++)
  {
		try{
			// A particle stored at an index above the slot limit leaves its slot empty.
			if(MountWorkingOn.get(player).particles.get(i) != null)
			{
				if(slots >= i+1)
				{
		          lore = new ArrayList<String>();
		          lore.add(ChatColor.YELLOW + "Particle: " + ChatColor.GRAY + MountWorkingOn.get(player).particles.get(i).particleEffect.getName());
		          lore.add(ChatColor.YELLOW + "Particle Design: " + ChatColor.GRAY + MountWorkingOn.get(player).particles.get(i).particleDesign);
		          lore.add(ChatColor.YELLOW + "Particle Size: " + ChatColor.GRAY + MountWorkingOn.get(player).particles.get(i).particleSize);
		          lore.add(ChatColor.YELLOW + "Particle Frequency: " + ChatColor.GRAY + MountWorkingOn.get(player).particles.get(i).particleFrequency);
		          lore.add(ChatColor.GREEN + "> Click To Edit");
		          lore.add(ChatColor.RED + "> Shift+Click To Remove");
		          items.put(11+i, CreateItem(ChatColor.AQUA + "Particle #" + (i+1), 1, Material.BLAZE_POWDER, lore, false));
				}
			}
		} 
		catch(Exception e)
		{
				if(slots >= i+1)
				{
				  lore = new ArrayList<String>();
				  lore.add(ChatColor.RED + "**Warning**");
				  lore.add(ChatColor.RED + "The More Particles");
				  lore.add(ChatColor.RED + "You Add, Might Effect");
				  lore.add(ChatColor.RED + "The Plugin Efficiency");
				  lore.add(ChatColor.GREEN + "> Click To Add");
				  items.put(11+i, CreateItem(ChatColor.AQUA + "Add Particle", 1, Material.PAPER, lore, false));
				}
				else
				{
					lore = new ArrayList<String>();
					lore.addAll(FullVersionLore);
					items.put(11+i, CreateItem(ChatColor.RED + "Unlock All Particle Slots", 1, BuyableMaterial, lore, false));	
				}
		}
  }
		Inventory inv = ConstructInventory(ChatColor.YELLOW + "Particles", 5, items);
		player.openInventory(inv);
		Inventories.add(inv);
	}
	
	
	/**
	 * Opens the Edit Particle menu for one particle and records its index as particleWorkingOnID.
	 * The effect, design, size and frequency clicks later act on that index. The particle must
	 * exist and have an effect; the Add Particle click ensures this by setting defaults first.
	 * Slots: effect 10, size 12, design 14, frequency 16, Done 44.
	 */
	public void ParticleEdit(Player player, int ParticleID)
	{
		ArrayList<String> lore = new ArrayList<String>();
		HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
		
		
		MountWorkingOn.get(player).particleWorkingOnID = ParticleID; 
		
		lore = new ArrayList<String>();
		lore.add(ChatColor.YELLOW + "Particle Size: " + ChatColor.GRAY + (int)MountWorkingOn.get(player).particles.get(ParticleID).particleSize);
		lore.add(ChatColor.GREEN + "Left Click To Increase");
		lore.add(ChatColor.RED +   "Right Click To Decrease");
		items.put(12, CreateItem(ChatColor.DARK_AQUA + "Particle Size", (int)MountWorkingOn.get(player).particles.get(ParticleID).particleSize, Material.SLIME_BALL, lore, false));
		
		lore = new ArrayList<String>();
		lore.add(ChatColor.YELLOW + "Particle Frequency: " + ChatColor.GRAY + (int)MountWorkingOn.get(player).particles.get(ParticleID).particleFrequency);
		lore.add(ChatColor.GREEN + "Left Click To Increase");
		lore.add(ChatColor.RED +   "Right Click To Decrease");
		items.put(16, CreateItem(ChatColor.DARK_AQUA + "Particle Frequency", (int)MountWorkingOn.get(player).particles.get(ParticleID).particleFrequency, Material.SUGAR, lore, false));
		
		lore = new ArrayList<String>();
		lore.add(ChatColor.YELLOW + "Particle Design: " + ChatColor.GRAY + MountWorkingOn.get(player).particles.get(ParticleID).particleDesign);
		lore.add(ChatColor.GREEN + "> Click To Edit");
		items.put(14, CreateItem(ChatColor.DARK_AQUA + "Particle Design", 1, Material.BLAZE_POWDER, lore, false));
		

		lore = new ArrayList<String>();
		lore.add(ChatColor.YELLOW + "Particle Effect: " + ChatColor.GRAY + MountWorkingOn.get(player).particles.get(ParticleID).particleEffect.getName());
		lore.add(ChatColor.GREEN + "> Click Here To Change Particle");
		items.put(10, CreateItem(ChatColor.AQUA + "Particle Effect", 1, Material.PAPER, lore, false));
		
		lore = new ArrayList<String>();
		lore.add(ChatColor.GREEN + "> Click To Return To Particle List");
		items.put(44, CreateItem(ChatColor.YELLOW + "Done", 1, Material.EMERALD, lore, false));
		
		Inventory inv = ConstructInventory(ChatColor.YELLOW + "Edit Particle", 5, items);
		player.openInventory(inv);
		Inventories.add(inv);
	}
	
	/**
	 * Spawns a fresh creature for a saved definition and seats the player on it, after removing
	 * any ride the player already has. The new Mount copies the definition's settings, but
	 * particles is the same list object. So particle edits and particle timers are shared with the
	 * definition and with anyone else riding it.
	 */
	public void MountUp(Player player, Mount mountDetails, final boolean isdemo)
	{
		DismissMount(player);
		
		Mount mount = new Mount(player, null);
		mount.Type = mountDetails.Type;
		mount.canFly = mountDetails.canFly;
		mount.canClimb = mountDetails.canClimb;
		mount.hasParticles = mountDetails.hasParticles;
		mount.particles = mountDetails.particles;
		mount.Speed = mountDetails.Speed;
		mount.Name  = mountDetails.Name;
		final Entity creature = player.getWorld().spawnEntity(player.getLocation(), mountDetails.Type);
		if(mountDetails.Type == EntityType.HORSE)
		{
			((CraftHorse)creature).setTamed(true);
			((CraftHorse)creature).setAdult();
		}
		
		// Two ticks after spawning, the creature's armour and held items are cleared.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
	    {	
	        public void run()
	        {
	        	((LivingEntity) creature).getEquipment().clear();
	        }  
	    }, 2L);
		
		creature.setPassenger(player);
		player.sendMessage(ChatColor.GRAY + "You Have Mounted " + ChatColor.YELLOW + mount.Name);
	    creature.setCustomNameVisible(false);
	    creature.setCustomName(mount.Name);
	    // Adding the creature to Entities is what enables the protection handlers for it.
	    Entities.add(creature);
	    mount.demo = isdemo;
	    mount.onMount = true; 
	    // player and entity are set after the put, on the same object the tick task reads.
	    Mounts.put(player, mount);
	    Mounts.get(player).player = player;
	    Mounts.get(player).entity = creature;
	}
	
	/**
	 * Seats the player again on the ride they already own, after they right-click it. Both
	 * branches leave mount stored for the player. onMount is set so the tick task reports the next
	 * dismount.
	 */
	public void MountUp(Player player, Mount mount, Entity ent, boolean isdemo)
	{
		if(ent instanceof LivingEntity)
		{
		if(Mounts.containsKey(player))
		{
			Mounts.replace(player, mount);
		}
		else
		{
			Mounts.put(player, mount);
		}
		
		ent.setPassenger(player);
		player.sendMessage(ChatColor.GRAY + "You Have Mounted " + ChatColor.YELLOW + mount.Name);
		Mounts.get(player).onMount = true;
		}
	}
	
	/**
	 * Turns each '&' into the section sign used for color codes, so '&aBob' becomes '§aBob'. Every
	 * '&' is replaced, whatever follows it.
	 */
	public String StringToColor(String s)
	{
		String message = "";
		for (char cha : s.toCharArray()) 
		{
		  if (cha == '&') {
		    message = message + ChatColor.COLOR_CHAR;
		  } else {
		    message = message + cha;
		  }
		}
		return message;
	}
	
	/**
	 * Plays the block-break effect for mat on every block of an Xradius by Yradius by Zradius box
	 * around loc's block, within a 30-block radius. The offsets run from -radius/2 in integer
	 * steps: radius 3 covers -1 to 1, and radius 2 covers -1 and 0.
	 */
	public void BlockBreakParticle(World w,Location loc, Material mat, int Xradius,int Yradius,int Zradius)
	 {		
			loc=loc.getBlock().getLocation();

		  for(int x = 0; x < Xradius; x++) 
		  {
			  for(int y = 0; y < Yradius; y++) 
			  {
				  for(int z = 0; z < Zradius; z++) 
				  {
					  Location Realloc = new Location(w,(x + loc.getBlockX()-(Xradius/2)),(y + loc.getBlockY()-(Yradius/2)),(z + loc.getBlockZ()-(Zradius/2)));
			          w.playEffect(Realloc, Effect.STEP_SOUND, mat.getId(), 30);
				  }
			  }
		  }
	 }
	
	
	/**
	 * Removes the player's ride: it sends the message, then removes the creature from Entities,
	 * then from the world, then removes the map entry. Without a ride it does nothing. Exceptions
	 * during removal are ignored.
	 */
	public void DismissMount(Player player)
	{
		
		if(Mounts.get(player) != null)
		{
			try
			{
		player.sendMessage(ChatColor.GRAY + "You Have Dismissed " + ChatColor.YELLOW + Mounts.get(player).Name);
		Entities.remove(Mounts.get(player).entity);
		Mounts.get(player).entity.remove();
		Mounts.remove(player);
			} 
			catch (Exception e) {}
	   }
	}
	
	/**
	 * Only online players are visited; Leave has already removed the rides of players who quit.
	 */
	public void DismissAllMounts()
	{
		 for(Player player : Bukkit.getOnlinePlayers())
		   {
			   try 
			   {
		   if(Mounts.get(player) != null)
		   {
					
		    DismissMount(player);
		   }
			    } catch (Exception e) {}
		   }
	}
	
	/**
	 * Searches every loaded world for the entity equal to ent and maps it to player. The condition
	 * skips every other entity, and also skips ent when it already has a target, so an existing
	 * entry is never overwritten. A mount not found in any loaded world gets no entry.
	 */
	public void EntityGoTo(Entity ent, Player player)
	{
			   for(World w : Bukkit.getWorlds())
			   {
			    for(Entity e : w.getEntities())
			    {
			    	if(EntGOTO.containsKey(e) && e.equals(ent) || !e.equals(ent))
			    	{
			    	continue;
			    	}
			    	EntGOTO.put(ent, player);
			    }
			   }	
	}
	
	 /**
	  * Consumes one chat line as the answer to a pending name or permission prompt. A valid answer
	  * is applied on the server thread on the next tick, which also clears the prompt and reopens
	  * the editor. The line is cancelled either way, so it is not broadcast. An answer over the
	  * length limit leaves the prompt active for another try.
	  */
	 @EventHandler
	 public void Chat(AsyncPlayerChatEvent event)
	 {
		 Player player = event.getPlayer();
		 String message = event.getMessage();
		 if(TypeIn.get(player) != null)
	     switch(TypeIn.get(player))
	     {
	     case MountName:
	    	if(MountWorkingOn.get(player) != null)
	    	{
	    	 // The 30-character limit applies to the text as typed, before & codes are converted,
	    	 // so color codes count toward it.
	    	 if(message.length() <= 30)
	    	 {
	    	 // the chat thread is not the server's: the mount and its menu change on the next tick
	    	 Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
	    	  public void run() {
	    		MountWorkingOn.get(player).Name = StringToColor(message);
	    		TypeIn.remove(player);
	    		player.sendMessage(ChatColor.GRAY + "Your Current Mount's Name Is " + ChatColor.YELLOW + MountWorkingOn.get(player).Name);
	    		MountsCreate(player);
	    	  }
	    	 }, 0L);
	    		event.setCancelled(true);
	    		break;
	    	 }
	    	 else
	    	 {
	    		player.sendMessage(ChatColor.RED + "That Current Name Is Too Long, MAX is 30"); 
	    		event.setCancelled(true);
	    	 }
	    	}
    		break;
	     case Permission:
	     
				if(MountWorkingOn.get(player) != null)
		    	{
		    	 // Permissions may be up to 20 characters and are stored as 'Mount.' plus the
		    	 // text; typing vip gives Mount.vip.
		    	 if(message.length() <= 20)
		    	 {
		    	 Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
		    	  public void run() {
		    		 MountWorkingOn.get(player).Permission = new Permission("Mount." + message);
		    		TypeIn.remove(player);
		    		player.sendMessage(ChatColor.GRAY + "Permission: " + ChatColor.YELLOW + MountWorkingOn.get(player).Permission.getName());
		    		MountsCreate(player);
		    	  }
		    	 }, 0L);
		    		event.setCancelled(true);
		    		break;
		    	 }
		    	 else
		    	 {
		    		player.sendMessage(ChatColor.RED + "That Current Permission Is Too Long, MAX is 20"); 
		    		event.setCancelled(true);
		    	 }
		    	}
	    		break;
		default:
			break;
	     }
	 }
	 
	 /**
	  * Right-clicking one's own ride seats the player on it again; clicks on other entities are
	  * ignored.
	  */
	 @SuppressWarnings({ "deprecation" })
	@EventHandler
	 public void Interact(PlayerInteractEntityEvent event)
	 {
		 Entity ent = event.getRightClicked();
		 Player player = event.getPlayer();
		 if(Mounts.get(player)   != null)
		 {
		  if(Mounts.get(player).entity.equals(ent))
		  {
			  MountUp(player, Mounts.get(player), Mounts.get(player).entity, false);
		  }
		 }
	 }
	 
	 /**
	  * Mounts never catch fire, so undead mounts do not burn in daylight.
	  */
	 @EventHandler
	 public void NoBurn(EntityCombustEvent event)
	 {
		 if(Entities.contains(event.getEntity()))
		 {
			 event.setCancelled(true);
		 }
	 }
	 
	 /**
	  * Cancels any entity-on-entity damage where a mount is the victim or the attacker, so mounts
	  * neither take nor deal hits.
	  */
	 @EventHandler
	 public void Damage(EntityDamageByEntityEvent event)
	 {
		 if(Entities.contains(event.getEntity()) || Entities.contains(event.getDamager()))
		 {
			 event.setCancelled(true);
		 }
	 }
	 
	 /**
	  * Cancels all damage to mounts, and fall damage to any entity whose vehicle is a mount, so a
	  * player still riding a mount takes no fall damage.
	  */
	 @EventHandler
	 public void Damage(EntityDamageEvent event)
	 {
		 Entity ent = event.getEntity();
		 if(Entities.contains(event.getEntity()))
		 {
			 event.setCancelled(true);
		 }
		 if(Entities.contains(ent.getVehicle()) && event.getCause() == EntityDamageEvent.DamageCause.FALL)
		 {
			 event.setCancelled(true);
		 }
	 }
	 
	 /**
	  * Clears the target whenever a mount tries to pick one, so hostile mob mounts do not attack.
	  * The entity is compared with every online player's ride.
	  */
	 @EventHandler
	 public void Target(EntityTargetEvent event)
	 {
		Entity ent = event.getEntity();
		try{
		for(Player player : Bukkit.getOnlinePlayers())
		{
		 if(Mounts.get(player) != null)
		 {
			 if(Mounts.get(player).entity.equals(ent))
			 {
			 event.setTarget(null);
			 }
		 }
		}
		 }catch (Exception e) {}
	 }
	 
	 /**
	  * Stops mounts from forming blocks where they walk, such as the trail of a snow golem.
	  */
	 @EventHandler
	 public void snow(EntityBlockFormEvent event)
	 {
		 if(Entities.contains(event.getEntity()))
		 {
			 event.setCancelled(true);
		 }
	 }
	 
	 /**
	  * Cancels any explosion whose source is a mount, such as a creeper ride.
	  */
	 @SuppressWarnings("deprecation")
	@EventHandler
	 public void stopDragonDamage(EntityExplodeEvent event)
	 {
		 if(Entities.contains(event.getEntity()))
		 {
			 event.setCancelled(true);
		 }
	 }
	 
	 /**
	  * Forgets a plugin menu once it closes, so Inventories only holds menus that are still open.
	  */
	 @EventHandler
	 public void InventoryLeave(InventoryCloseEvent event)
	 {
		   Inventory inv = event.getInventory();
		   if(Inventories.contains(inv))
		   {
			   Inventories.remove(inv);
		   }
	 }
	 
	  /**
	   * Blocks teleport events of mount entities, such as an enderman ride teleporting away.
	   */
	  @EventHandler
	  public void EntityTeleport(EntityTeleportEvent event)
	  {
		  if(Entities.contains(event.getEntity()))
		  {
		   event.setCancelled(true);
		  }
	  }
	  
	  /**
	   * Stops mounts from changing blocks, for example an enderman ride picking blocks up.
	   */
	  @EventHandler
	  public void EntityBlock(EntityChangeBlockEvent event)
	  {
		  if(Entities.contains(event.getEntity()))
		  {
		   event.setCancelled(true);
		  }
	  }
	  
	  /**
	   * Removes the ride of a player who quits, so the creature does not stay behind without an
	   * owner.
	   */
	  @EventHandler
	  public void Leave(PlayerQuitEvent event)
	  {
		  Player player = event.getPlayer();
		  if(Mounts.get(player) != null)
		  {
			 DismissMount(player);
		    Mounts.remove(player);
		  }
	  }
	 
	   /**
	    * Handles every click in a plugin menu. The click is always cancelled so items cannot be
	    * taken. The menu title, with colors stripped and lowercased, selects the page, and the
	    * clicked item's stripped display name selects the action. Most actions open another menu,
	    * which closes this one.
	    */
	   @EventHandler
	   public void InventoryEdit(InventoryClickEvent event)
	   {
		   
		   Player player = (Player)event.getWhoClicked();
		   Inventory inv = event.getInventory();
		   ArrayList<String> lore = new ArrayList<String>();
		   
		   if(Inventories.contains(inv))
		   {
			   event.setCancelled(true);
			 
			   try
			   {
				   // Probe: an empty slot, or an item without meta, makes this throw and the click
				   // is ignored.
				   event.getCurrentItem().getItemMeta().getDisplayName();
				   player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
			   }
			   catch(Exception e)
			   {
				   event.setCancelled(true);
				   return;
			   }
			   
			   
			   switch(ChatColor.stripColor(inv.getName().toLowerCase()))
			   {
			   case "particles":
				   
				   // 'Particle #n' is particle index n-1. A shift-click removes it, which moves
				   // later particles down one index, and redraws the list; a plain click opens its
				   // editor.
				   for(int a = 0; a < 5; a++)
				   {
				   if(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).equalsIgnoreCase("Particle #" + (a+1)))
				   {
					   if(event.isShiftClick())
					   { 
						   MountWorkingOn.get(player).particles.remove(a);
						   player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1, 1);
						   ParticlesCreate(player);
					   }
					   else
					   {
						   ParticleEdit(player, a);
					   }
				   }
				   }
				   
				   // A locked slot only sends the clickable full-version chat line.
				   if(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).equalsIgnoreCase("Unlock All Particle Slots"))
				   {
					   CoolLink(player, ChatColor.RED + "" + ChatColor.UNDERLINE + "Click Here" + ChatColor.YELLOW + " To Get Full Version", ChatColor.YELLOW + "Link: " + ChatColor.GRAY + WebLink, ChatClickType.OPEN_URL, WebLink);
				   }
				   
				   switch(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).toLowerCase())
				   {
				   case "add particle":
					   if(event.isShiftClick())
						   return;
					   
					   // Finds the first free index by reading until get throws, which happens at
					   // the list size; with two particles it adds index 2. The new particle
					   // starts at size 1, frequency 1, SPELL and Random, so ParticleEdit can read
					   // all of its fields.
					   for(int i = 0; i < 5; i++)
					   {
						   try
						   {
							   MountWorkingOn.get(player).particles.get(i);
						   }
						   catch(Exception e)
						   {
							   
							   MountWorkingOn.get(player).particles.add(new Particle());
							   MountWorkingOn.get(player).particles.get(i).particleSize = 1;
							   MountWorkingOn.get(player).particles.get(i).particleFrequency = 1;
							   MountWorkingOn.get(player).particles.get(i).particleEffect = ParticleEffect.SPELL;
							   MountWorkingOn.get(player).particles.get(i).particleDesign = ParticleDesign.Random;
						        ParticleEdit(player, i);
						        return;
						   }
					   }
				   break;
				   }
				   
				   break;
			   case "edit particle":
				   
				   try{
				   switch(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).toLowerCase())
				   {
				   case "particle effect":
					   ParticleTypeCreate(player, MountWorkingOn.get(player).particleWorkingOnID);
					   break;
				   case "particle design":
					   ParticleDesignCreate(player, MountWorkingOn.get(player).particleWorkingOnID);
					   break;
				   case "particle size":
					    // Size stays between 0 and 10 through the clicked stack's amount, which
					    // mirrors the size. A left click adds 1 below 10, and a right click takes
					    // 1 above 0. Only the size slot is redrawn.
					    if(event.getClick() == ClickType.LEFT && event.getCurrentItem().getAmount() < 10)
					    {
					    	MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleSize = MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleSize + 1F;
					    }
					    if(event.getClick() == ClickType.RIGHT && event.getCurrentItem().getAmount() > 0)
					    {
					    	MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleSize = MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleSize - 1F;
					    }
					     
					     lore = new ArrayList<String>();
					     lore.add(ChatColor.YELLOW + "Size: " + ChatColor.GRAY + (int)MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleSize);
					     lore.add(ChatColor.GREEN + "Left Click To Increase");
					     lore.add(ChatColor.RED +   "Right Click To Decrease");
					     SwitchItem(player, inv, 12, CreateItem(ChatColor.DARK_AQUA + "Particle Size", (int)MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleSize, Material.SLIME_BALL, lore, false));
						 break;
				   case "particle frequency":
					   // Frequency is adjusted the same way, with left clicks capped at 30.
					   if(event.getClick() == ClickType.LEFT && event.getCurrentItem().getAmount() < 30)
					   {
						   MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleFrequency = MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleFrequency + 1F;
					   }
					   if(event.getClick() == ClickType.RIGHT && event.getCurrentItem().getAmount() > 0)
					   {
						   MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleFrequency = MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleFrequency - 1F;
					   }
						 
					     lore = new ArrayList<String>();
						 lore.add(ChatColor.YELLOW + "Particle Frequency: " + ChatColor.GRAY + (int)MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleFrequency);
						 lore.add(ChatColor.GREEN + "Left Click To Increase");
						 lore.add(ChatColor.RED +   "Right Click To Decrease");
					     SwitchItem(player, inv, 16, CreateItem(ChatColor.DARK_AQUA + "Particle Frequency", (int)MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleFrequency, Material.SUGAR, lore, false));
					     break;
				   case "done":
					   ParticlesCreate(player);
					   player.playSound(player.getLocation(), Sound.ANVIL_USE, 1, 1);
					   break;
				   }
				   }catch(Exception e){}
				   
				   break;
			   // Admin list clicks. The unlock item only sends the chat line. A 'Create Mount'
			   // pane starts a new definition owned by the clicker. A mount's slot opens the
			   // editor on that AllMounts object itself.
			   case "mount admin list":
				   
				   if(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).equalsIgnoreCase("Unlock All Mount Slots"))
				   {
					   CoolLink(player, ChatColor.RED + "" + ChatColor.UNDERLINE + "Click Here" + ChatColor.YELLOW + " To Get Full Version", ChatColor.YELLOW + "Link: " + ChatColor.GRAY + WebLink, ChatClickType.OPEN_URL, WebLink);
				   }
				   
				   if(event.getCurrentItem().getType() == Material.EYE_OF_ENDER)
				   {
					   break;
				   }
				   
				   if(event.getCurrentItem().getType() == Material.STAINED_GLASS_PANE)
				   {
					   // A new definition has no Type yet, so the Mount Type menu comes first.
					   MountWorkingOn.put(player, new Mount(player, AllMounts));
					   MountWorkingOn.get(player).playerCreated = player;
					   MountTypeCreate(player);
					   break;
				   }
				   
				   try{
					   // The slot number equals the AllMounts index. A slot outside the list
					   // throws, and the click is ignored.
					   AllMounts.get(event.getSlot());
					   
				    MountWorkingOn.put(player, AllMounts.get(event.getSlot()));
				    MountsCreate(player);
				   }
				   catch(Exception e)
				   {
					   break;
				   }
				   
				   break;
			   case "create mount":
				   
				   try{
				   switch(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).toLowerCase())
				   {
				   // Demo spawns a ride from the definition being edited, so its settings can be
				   // tried before saving.
				   case "demo":
					   MountUp(player, MountWorkingOn.get(player), false);
					   player.closeInventory();
					   break;
				   // Name and Permission close the menu and wait for the next chat line, which
				   // Chat consumes.
				   case "name":
					   player.sendMessage(ChatColor.GRAY + "Type In The Mounts Name!");
					   TypeIn.put(player, TypeInEvents.MountName);
					   player.closeInventory();
					   break;
				   case "entity type":
					   MountTypeCreate(player);
					   break;
				   case "particle effect":
					   ParticleTypeCreate(player, MountWorkingOn.get(player).particleWorkingOnID);
					   break;
				   case "particles":
					   ParticlesCreate(player);
					   break;
				   case "speed":
					    // Speed stays between 1 and 30 through the stack amount. A left click adds
					    // 1 below 30, and a right click takes 1 above 1. At speed 30 a left click
					    // only redraws the slot.
					    if(event.getClick() == ClickType.LEFT && event.getCurrentItem().getAmount() < 30)
					    {
					    	MountWorkingOn.get(player).Speed = MountWorkingOn.get(player).Speed + 1;
					    }
					    if(event.getClick() == ClickType.RIGHT && event.getCurrentItem().getAmount() > 1)
					    {
					    	MountWorkingOn.get(player).Speed = MountWorkingOn.get(player).Speed - 1;
					    }
					     
					     lore = new ArrayList<String>();
					     lore.add(ChatColor.YELLOW + "Speed: " + ChatColor.GRAY + (int)MountWorkingOn.get(player).Speed);
					     lore.add(ChatColor.GREEN + "Left Click To Increase");
					     lore.add(ChatColor.RED +   "Right Click To Decrease");
					     SwitchItem(player, inv, 10, CreateItem(ChatColor.AQUA + "Speed", (int)MountWorkingOn.get(player).Speed, Material.GHAST_TEAR, lore, false));
					     break;
				   // The fly toggle flips canFly and redraws slot 12 in place with the opposite
				   // label.
				   case "can fly":
					     MountWorkingOn.get(player).canFly = false;
					     lore = new ArrayList<String>();
						 lore.add(ChatColor.GREEN + "> Click Here To Change To " + ChatColor.GRAY + "\"Can Fly\"");
					     SwitchItem(player, inv, 12, CreateItem(ChatColor.YELLOW + "Can't Fly", 1, Material.SADDLE, lore, false));
						 break;
				   case "can't fly":
					     MountWorkingOn.get(player).canFly = true;
					     lore = new ArrayList<String>();
						 lore.add(ChatColor.GREEN + "> Click Here To Change To " + ChatColor.GRAY + "\"Can't Fly\"");
					     SwitchItem(player, inv, 12, CreateItem(ChatColor.YELLOW + "Can Fly", 1, Material.FEATHER, lore, false));
						 break;
				   // Save/Exit removes any demo ride and writes the definition through
				   // TryToCreateMount. Only on success does it forget the definition and show the
				   // admin list. A failure keeps the editor state and prints the exception's
				   // cause.
				   case "save/exit":
					   DismissMount(player);
					   player.sendMessage(ChatColor.GRAY + "Saving...");
					   try
					   {
						   TryToCreateMount(MountWorkingOn.get(player));
					       player.sendMessage(ChatColor.GREEN + "Mount Saved!");
					       	   MountWorkingOn.remove(player);
					           MountsAdminListCreate(player);
					   } 
					   catch(Exception e)
					   {
						   player.sendMessage(ChatColor.RED + "***ERROR***");
						   player.sendMessage(ChatColor.RED + "" + e.getCause());
					   }
					   break;
				   case "permission":
					   player.sendMessage(ChatColor.GRAY + "Type In Permission");
					   TypeIn.put(player, TypeInEvents.Permission);
					   player.closeInventory();
					   break;
				   // Dismiss removes the ride and turns slot 40 back into the Demo item.
				   case "dismiss":
					   
					   if(Mounts.get(player) != null)
					   {
					     DismissMount(player);
					     SwitchItem(player, inv, 40, CreateItem(ChatColor.YELLOW + "Demo", 1, Material.SADDLE, lore, true));
					   }
					   
					   break;
				   }
				   }catch (Exception e) {}
				   break;
			   // In the mount list, the slot number is the AllMounts index. An enchanted item, the
			   // mark of a permitted mount, spawns the ride and closes the menu; anything else
			   // plays a break sound.
			   case "mount list":
				   
				   if(event.getCurrentItem().getType() == Material.EYE_OF_ENDER)
				   {
					   break;
				   }
				   if(event.getCurrentItem().getType() == Material.ARROW)
				   {
					   break;
				   }
				   
				   try{
					   AllMounts.get(event.getSlot());
					   if(event.getCurrentItem().containsEnchantment(Enchantment.DURABILITY))
					   {
					      MountUp(player, AllMounts.get(event.getSlot()), false);
					      player.closeInventory();
					   }
					   else
						  player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1, 1);
				   }
				   catch(Exception e)
				   {
					   break;
				   }
				   
				   break;
			   // Matches the clicked label against type.getName() for each valid type, stores the
			   // match as the Type and reopens the editor.
			   case "mount type":
				   for(EntityType type: ValidMounts)
				   {
					   try
					   {
				   if(type.getName().equalsIgnoreCase(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName())))
				   {
					   MountWorkingOn.get(player).Type = type;
					   if(MountWorkingOn.get(player).Name == "")
					     MountWorkingOn.get(player).Name = ChatColor.ITALIC + "Name";
					   player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
					   MountsCreate(player);
				   }
					   }catch (Exception e){}
				   }
				   break;
			   // 'Nothing' only turns hasParticles off for the whole mount and leaves the
			   // particle's effect as it was; choosing an effect turns it back on. Either way, the
			   // editor for the same particle reopens.
			   case "particle effect":
				   for(ParticleEffect type: ParticleEffect.values())
				   {
				   if(type.getName().equalsIgnoreCase(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName())))
				   {
					   MountWorkingOn.get(player).hasParticles = true;
					   MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleEffect = type;
				   }
				   else if(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).equalsIgnoreCase("nothing"))
				   {
					   MountWorkingOn.get(player).hasParticles = false;
				   }
				   }
				   ParticleEdit(player, MountWorkingOn.get(player).particleWorkingOnID);
				   player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
				   break;
			   // Stores the chosen design on the particle being edited and returns to its editor.
			   case "particle design":
				   for(ParticleDesign type: ParticleDesign.values())
				   {
					   try
					   {
				   if(type.name().equalsIgnoreCase(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName())))
				   {
					   MountWorkingOn.get(player).particles.get(MountWorkingOn.get(player).particleWorkingOnID).particleDesign = type;
				   }
					   }catch (Exception e) {}
				   
				   }
				   ParticleEdit(player, MountWorkingOn.get(player).particleWorkingOnID);
				   player.playSound(player.getLocation(), Sound.CLICK, 1, 1);
				   break;
			   }
		   }
	   }
	 
	 /**
	  * Builds a clickable chat line as raw JSON and sends it through the player's NMS connection.
	  * Message blanks both the action and the value, and NOTHING blanks only the action. OPEN_URL
	  * and RUN_COMMAND use the matching JSON action. label, hoverText and commandURL are placed
	  * inside JSON strings unchanged, so they must not contain double quotes or backslashes.
	  */
	 public void CoolLink(Player player, String label, String hoverText, ChatClickType clickType, String commandURL)
	 {
		 String typeText = "";
		 
		 switch(clickType)
		 {
		 case Message:
			 typeText = "";
			 commandURL = "";
			 break;
		 case NOTHING:
			 typeText = "";
			 break;
		 case OPEN_URL:
			 typeText = "open_url";
			 break;
		 case RUN_COMMAND:
			 typeText = "run_command";
			 break;
		 }
		 
	    IChatBaseComponent comp2 = IChatBaseComponent.ChatSerializer.a("{\"text\":\"\",\"extra\":[{\"text\":\""+label+"\",\"clickEvent\":{\"action\":\""+typeText+"\",\"value\":\""+commandURL+"\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":{\"text\":\"\",\"extra\":[{\"text\":\""+hoverText+"\"}]}}}]}");
	    PacketPlayOutChat packet2 = new PacketPlayOutChat(comp2);
	    ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet2);
	 }
	 
	 public void onPluginMessageReceived(String channel, Player player, byte[] message){}
	 
	 /**
	  * Reopens the menu named by page, using the stored particleWorkingOnID for the particle
	  * pages. If that fails, for example when no definition is in progress, nothing opens.
	  */
	 public void RefreshPage(Page page, Player player)
	 {
		 try{
		 switch(page)
		 {
		 case MainMountCreate:
			 MountsCreate(player);
			 break;
		 case ParticleDesignType:
			 ParticleDesignCreate(player, MountWorkingOn.get(player).particleWorkingOnID);
			 break;
		 case ParticleEdit:
			 ParticleEdit(player, MountWorkingOn.get(player).particleWorkingOnID);
			 break;
		 case ParticleTypeCreate:
		     ParticleTypeCreate(player, MountWorkingOn.get(player).particleWorkingOnID);
			 break;
		 case ParticlesCreate:
			 ParticlesCreate(player);
			 break;
		 case MountTypeCreate:
			 MountTypeCreate(player);
			 break;
		 default:
			 break;
		 }
		 } catch (Exception e) {}
	 }
	 

	 /**
	  * Creates config.yml with a Name default when it is absent, and creates the data and Mounts
	  * folders. It then loads the mount files in sorted name order into AllMounts, MountData and
	  * MountDataFile.
	  */
	 public void setup(Plugin p) {
			// Create new files
			
				File config = new File(this.getDataFolder() + File.separator + "config.yml");
				if (!config.exists()) {
					Bukkit.getLogger().info("Creating Config File...");	
					this.getConfig().options().copyDefaults(true);
					this.getConfig().addDefault("Name", "Mounts");
					this.saveConfig();
				}
				
				if (!p.getDataFolder().exists()) {
					p.getDataFolder().mkdir();
				}
				
				File Mountsfolder = new File(this.getDataFolder() + File.separator + "Mounts");
				if(!Mountsfolder.exists())
					Mountsfolder.mkdir();
				
				Bukkit.getLogger().info("Loading Mounts!");
				// Files sort by path name. A file loads only when its base name equals the
				// three-digit counter, which advances after each file that reaches the check. With
				// 001.yml, 002.yml and 004.yml, the first two load, and 004 is compared with 003
				// and skipped. A stray 000.yml at the front would shift the counter so that no
				// file matched.
				File[] listOfMountFiles = Mountsfolder.listFiles();
				java.util.Arrays.sort(listOfMountFiles);
				int Mountcount = 1;
				
				for(File f: listOfMountFiles)
				{
				    String fileNameWithOutExt = FilenameUtils.removeExtension(f.getName());
				    if( fileNameWithOutExt != null && fileNameWithOutExt != "")
				    {
				    	
				    	if(fileNameWithOutExt.equalsIgnoreCase(String.format("%03d", Mountcount)))
				    	{
				    		YamlConfiguration mountConfig = YamlConfiguration.loadConfiguration(f);
				    		Mount mount = new Mount(null, AllMounts);
				    		mount.MountID = mountConfig.getInt("ID");
				    		mount.Name = mountConfig.getString("Name");
				    		mount.playerCreated = Bukkit.getOfflinePlayer(mountConfig.getString("Creator"));
				    		mount.canClimb = mountConfig.getBoolean("CanClimb");
				    		// hasParticles is set true for every loaded mount, whatever its
				    		// particles. A stored type not found in ValidMounts keeps the cow
				    		// default.
				    		mount.hasParticles = true;
				    		mount.canFly = mountConfig.getBoolean("CanFly");
				    		mount.Speed = mountConfig.getInt("Speed");
				    		mount.Permission = new Permission(mountConfig.getString("Permission"));
				    		mount.Type = EntityType.COW;
				    		
				    		
				    		for(EntityType type: ValidMounts)
							   {
				    		  if(type.name().equalsIgnoreCase(mountConfig.getString("Type")))
				    		  {
				    			  mount.Type = type;
				    		  }
							   }
				    		
				    		// Reads up to five particles from the keys Particle.0 to Particle.4.
				    		// An index without a design key is skipped, and an exception stops all
				    		// further reading. A design or effect name that matches no enum value
				    		// leaves that field null.
				    		for(int particleIndex = 0; particleIndex < 5; particleIndex++)
				    		{
				    			try{
				    		     if(mountConfig.contains("Particle." + particleIndex + "." + "Particle Design"))
				    		     {
				    		    	 Particle part = new Particle();
				    				 for(ParticleDesign design: ParticleDesign.values())
				    				 {
				    					 if(design.name().equalsIgnoreCase(mountConfig.get("Particle." + particleIndex + "." + "Particle Design") + ""))
				    					 {
				    						 part.particleDesign = design;
				    					 }
				    				 }
				    				 
				    				 for(ParticleEffect effecttype: ParticleEffect.values())
				    				 {
				    					 if(effecttype.name().equalsIgnoreCase(mountConfig.get("Particle." + particleIndex + "." + "Particle Effect") + ""))
				    					 {
				    						 part.particleEffect = effecttype;
				    					 }
				    				 }
				    				 part.particleFrequency = mountConfig.getInt("Particle." + particleIndex + "." + "Particle Frequency");
				    				 part.particleSize = mountConfig.getInt("Particle." + particleIndex + "." + "Particle Size");
				    				 	
				    				mount.particles.add(part);
				    		     }
				    			}
				    			catch(Exception e)
				    			{
				    				break;
				    			}
				    			}
				    		
				    		// The loaded YAML is kept per mount together with its file, so later
				    		// saves rewrite the same file.
				    		if(!AllMounts.contains(mount))
				    		{	
				    		    AllMounts.add(mount);
				    		    MountDataFile.put(mount, f);
					    	    MountData.put(mount, YamlConfiguration.loadConfiguration(f));
				    		}
				    	}
				    	
				    	Mountcount++;
				    	
				    }
				}
				Bukkit.getLogger().info("Loaded Mounts!");
	 }
	 
	 /**
	  * Writes a definition to Mounts/NNN.yml, where NNN is MountID padded to three digits (ID 7
	  * gives 007.yml), and adds it to AllMounts if it is missing. Type, Permission, the creator
	  * and every particle's design and effect must be non-null, or this throws before anything is
	  * saved.
	  */
	 public void TryToCreateMount(Mount mount)
	 {
		 String r = String.format("%03d", mount.MountID);
		 File file = new File(this.getDataFolder(), "Mounts" + File.separator + r + ".yml");
		 // For a new file, the values go in as defaults with copyDefaults on, which makes save
		 // write them out.
		 if (!file.exists()) {
			    MountDataFile.put(mount, file);
	    	    MountData.put(mount, YamlConfiguration.loadConfiguration(file));
	       
			    MountData.get(mount).options().copyDefaults(true);
			      
			    MountData.get(mount).addDefault("ID", mount.MountID);
		        MountData.get(mount).addDefault("Name", mount.Name);
		        MountData.get(mount).addDefault("Creator", mount.playerCreated.getName());
		        MountData.get(mount).addDefault("CanClimb", mount.canClimb);
		        MountData.get(mount).addDefault("CanFly", mount.canFly);
		        MountData.get(mount).addDefault("Speed", mount.Speed);
		        MountData.get(mount).addDefault("Type", mount.Type.name());
		        MountData.get(mount).addDefault("Permission", mount.Permission.getName());
		        
		        // Particles are written under their list position, so after a removal they are
		        // renumbered from 0.
		        int count = 0;
			  
		        for(Particle part: mount.particles)
	            {
		        	 MountData.get(mount).addDefault("Particle." + count + ".Particle Design", part.particleDesign.name());
                     MountData.get(mount).addDefault("Particle." + count + ".Particle Effect", part.particleEffect.name());
                     MountData.get(mount).addDefault("Particle." + count + ".Particle Frequency", part.particleFrequency);
                     MountData.get(mount).addDefault("Particle." + count + ".Particle Size", part.particleSize);
		         
		         count++;
	           }
			        
	            try {
				    file.createNewFile();
				} catch (Exception e) {
					Bukkit.getServer().getLogger().severe(ChatColor.RED+"Could not create mount file");
				}
		 }
		 else
		 {
			    MountDataFile.put(mount, file);
	    	    MountData.put(mount, YamlConfiguration.loadConfiguration(file));
	       
			    MountData.get(mount).options().copyDefaults(true);
			      
			    // An existing file is overwritten key by key. The Particle section is cleared
			    // first, so particles removed in the editor do not remain.
			    MountData.get(mount).set("ID", mount.MountID);
		        MountData.get(mount).set("Name", mount.Name);
		        MountData.get(mount).set("Creator", mount.playerCreated.getName());
		        MountData.get(mount).set("CanClimb", mount.canClimb);
		        MountData.get(mount).set("CanFly", mount.canFly);
		        MountData.get(mount).set("Speed", mount.Speed);
		        MountData.get(mount).set("Type", mount.Type.name());
		        MountData.get(mount).set("Permission", mount.Permission.getName());
		        MountData.get(mount).set("Particle", null);
		        
		        int count = 0;
			  
		        for(Particle part: mount.particles)
	            {
		        	 MountData.get(mount).set("Particle." + count + ".Particle Design", part.particleDesign.name());
                     MountData.get(mount).set("Particle." + count + ".Particle Effect", part.particleEffect.name());
                     MountData.get(mount).set("Particle." + count + ".Particle Frequency", part.particleFrequency);
                     MountData.get(mount).set("Particle." + count + ".Particle Size", part.particleSize);
		         
		         count++;
	           }
		 }
		 	 
		     if(!AllMounts.contains(mount))
		     {
		       AllMounts.add(mount);
		     }

			    saveMount(mount);
	 }
		
		 /**
		  * Writes the mount's YAML to its file. A failure is logged and not rethrown, so callers
		  * see no error.
		  */
		 public void saveMount(Mount mount) 
		 {
			try{
			MountData.get(mount).save(MountDataFile.get(mount));
			}catch (Exception e) {
				Bukkit.getServer().getLogger().severe(ChatColor.RED+"Could not save mounts.yml!");
			}
		 }

}
