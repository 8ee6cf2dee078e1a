/*
 * Builds two chest menus for making floating blocks and handles clicks in them, spawning invisible
 * armor stands (or a giant riding one) that show a chosen block and recording each one in the
 * plugin config. A caller opens BlockSize; a click there reaches BlockClick, which opens BlockID
 * with size 0, 1 or 2; the ID menu collects five digits, resolves them to a material and, on
 * Create, spawns the entity. Both menus are recognised only by their colour-stripped titles. All
 * menu state lives in the inventory slots themselves: slots 2 to 6 hold the digits, slot 12 the
 * size and slot 13 the preview. Giants are kept in FBArrayGiant, which Punch reads to cancel
 * damage to them.
 */
package me.dordaria;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FBListerner implements Listener {

	/**
	 * Plugin instance, used for reading and saving the config when an entity is created.
	 */
	private Main _hub = null;
	/**
	 * Giants spawned by the Big option, held only in memory; Punch cancels damage to any giant in
	 * this list.
	 */
	ArrayList<FBGiant> FBArrayGiant = new ArrayList<FBGiant>();
	public FBListerner(Main plugin) {
		
		
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		_hub = plugin;


	}
	/**
	 * Opens the 9-slot size menu with Small in slot 1, Normal in slot 3, Big in slot 5 and Exit in
	 * slot 7. Clicks come back through the "Block Size" branch of BlockClick, which picks the size
	 * from the clicked item's material, so the materials here must match that switch.
	 */
	public void BlockSize(final Player player){
		final Inventory inv = Bukkit.createInventory(null, 9, ChatColor.RED + "Block Size");
		
		ItemStack Small = new ItemStack(Material.GOLD_NUGGET);
		ItemMeta SmallMeta = Small.getItemMeta();
		
		ItemStack Normal = new ItemStack(Material.SLIME_BALL);
		ItemMeta NormalMeta = Normal.getItemMeta();
		
		ItemStack Big = new ItemStack(Material.SLIME_BLOCK);
		ItemMeta BigMeta = Big.getItemMeta();
		
		ItemStack Exit = new ItemStack(Material.BARRIER);
		ItemMeta ExitMeta = Exit.getItemMeta();
		
		SmallMeta.setDisplayName(ChatColor.GREEN + "Small Block");
		Small.setItemMeta(SmallMeta);
		
		NormalMeta.setDisplayName(ChatColor.GREEN + "Normal Block");
		Normal.setItemMeta(NormalMeta);
		
		BigMeta.setDisplayName(ChatColor.GREEN +"" + ChatColor.BOLD + "Big Block");
		Big.setItemMeta(BigMeta);
		
		ExitMeta.setDisplayName(ChatColor.RED + "Exit");
		Exit.setItemMeta(ExitMeta);
		
		inv.setItem(1, Small);
		inv.setItem(3, Normal);
		inv.setItem(5, Big);
		
		inv.setItem(7, Exit);
		
        //Open the menu on the next tick.
      Bukkit.getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin("Floating Blocks"), new Runnable() {
            @Override
            public void run() {
                player.openInventory(inv);
            }
        }, 1);
	}
    /**
     * Opens the 36-slot ID menu for a size of 0 (small), 1 (normal) or 2 (big); any other value
     * shows as normal. BlockClick reads its slots by fixed index, so changing this layout means
     * changing the handler too.
     */
    public void BlockID(final Player player, int size){
		final Inventory inv = Bukkit.createInventory(null, 36, ChatColor.RED + "Block ID");
		
		
		
		// Slots 2 to 6 are the five digit places, and BlockClick uses the glass pane to tell that
		// a place is still empty.
		for(int i = 0; i < 5; i++){
			ItemStack N = new ItemStack(Material.STAINED_GLASS_PANE);
			ItemMeta NMeta = N.getItemMeta();
			
			NMeta.setDisplayName("" + ChatColor.GREEN);
			N.setItemMeta(NMeta);
			
			inv.setItem(i + 2, N);
			
		}
		// Digit buttons carry their digit as the stack amount and in the name, and the handler
		// copies that amount into the digit slots. Digits 1 to 9 fill slots 18 to 26 (for example
		// 5 lands in slot 22), and 0 goes to slot 31 in the middle of the next row.
		for(int i = 0; i < 10; i++){
			ItemStack N = new ItemStack(Material.GLOWSTONE_DUST, i);
			ItemMeta NMeta = N.getItemMeta();
			
			NMeta.setDisplayName("" + ChatColor.GREEN + i);
			
			N.setItemMeta(NMeta);

			if(i != 0){
			inv.setItem(i + 17, N);
			} else{
				inv.setItem(31, N);
			}
		}
		ItemStack Exit = new ItemStack(Material.BARRIER);
		ItemMeta ExitMeta = Exit.getItemMeta();
		
		
		
		ExitMeta.setDisplayName(ChatColor.GREEN + "Reset");
		Exit.setItemMeta(ExitMeta);
		// The barrier in slot 8 acts as Reset in the ID menu, not as Exit.
		inv.setItem(8, Exit);
		
		ItemStack Enter = new ItemStack(Material.NETHER_STAR);
		ItemMeta EnterMeta = Exit.getItemMeta();
		
		
		
		EnterMeta.setDisplayName(ChatColor.GREEN + "Create");
		Enter.setItemMeta(EnterMeta);
		// The nether star in slot 0 is the Create button.
		inv.setItem(0, Enter);
		
		ItemStack BlockSize;
		// The size item goes in slots 12 and 14, on either side of the preview slot 13; Create
		// reads slot 12 to decide which entity to spawn.
		switch(size){
		case 0: //Small
			BlockSize = new ItemStack(Material.GOLD_NUGGET);
			ItemMeta BlockSizeMeta = BlockSize.getItemMeta();
			
			BlockSizeMeta.setDisplayName(ChatColor.GREEN + "Small Block");
			BlockSize.setItemMeta(BlockSizeMeta);
			break;
		case 1: //Normal
			BlockSize = new ItemStack(Material.SLIME_BALL);
			BlockSizeMeta = BlockSize.getItemMeta();
			
			BlockSizeMeta.setDisplayName(ChatColor.GREEN + "Normal Block");
			BlockSize.setItemMeta(BlockSizeMeta);
			break;
		case 2: //Big
			BlockSize = new ItemStack(Material.SLIME_BLOCK);
			BlockSizeMeta = BlockSize.getItemMeta();
			
			BlockSizeMeta.setDisplayName(ChatColor.GREEN + "Big Block");
			BlockSize.setItemMeta(BlockSizeMeta);
			break;
			default://Normal
				BlockSize = new ItemStack(Material.SLIME_BALL);
				BlockSizeMeta = BlockSize.getItemMeta();
				
				BlockSizeMeta.setDisplayName(ChatColor.GREEN + "Normal Block");
				BlockSize.setItemMeta(BlockSizeMeta);
				break;
		}
		inv.setItem(12, BlockSize);
		inv.setItem(14, BlockSize);

        //Open the menu on the next tick.
        Bukkit.getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin("Floating Blocks"), new Runnable() {
            @Override
            public void run() {
                player.openInventory(inv);
            }
        }, 1);
}
	/**
	 * Cancels damage to a giant only if that exact entity object is one this listener spawned, so
	 * other giants can still be hurt.
	 */
	@EventHandler
	public void Punch(EntityDamageByEntityEvent event){
		if(event.getEntity().getType() == EntityType.GIANT){
			Giant g = (Giant)event.getEntity();
			for(FBGiant fbgiant : this.FBArrayGiant){
				// Compares by reference, not by UUID, so it matches only the live Giant object
				// stored at creation.
				if(fbgiant.getGiant() == g){
				event.setCancelled(true);	
				}
			}
		} else{
			return ;
		}
	}
    /**
     * Handles clicks in every inventory and casts the clicker to Player; only the two menu titles
     * are acted on.
     */
    @EventHandler
    public void BlockClick(InventoryClickEvent event){
        Player player = (Player)event.getWhoClicked();
    		// Colour codes are stripped so the titles set with ChatColor in BlockSize and BlockID
    		// match these plain strings.
    		switch(ChatColor.stripColor(event.getInventory().getName())){
    		case "Block Size":
    			// Cancelling stops the menu items from being picked up or moved; clicks on empty
    			// space still play the sound before the null check.
    			event.setCancelled(true);
    			player.playSound(player.getLocation(), Sound.NOTE_PIANO, 1, 1);
    			if(event.getCurrentItem() == null) break;
    			switch (event.getCurrentItem().getType()){
    			case GOLD_NUGGET: //small
    				BlockID(player, 0);
    				break;
    			case SLIME_BALL: //normal
    				BlockID(player, 1);
    				break;
    			case SLIME_BLOCK: //big
    				BlockID(player, 2);
    				break;
    			case BARRIER: //exit
    				player.closeInventory();
    				break;
    			default:
    				break;
    			
    			}
    			
    			
    			break;
    		case "Block ID":
    			event.setCancelled(true);
    			player.playSound(player.getLocation(), Sound.NOTE_PIANO, 1, 1);
    			if(event.getCurrentItem() == null) break;
    			switch(event.getCurrentItem().getType()){
    			case BARRIER: // Reset
    				// Returns all five digit places to empty panes and clears the preview slot;
    				// the slot 13 clear sits inside the loop, so it runs five times with the same
    				// result.
    				for(int i = 2; i < 7; i++){
    					event.getInventory().setItem(i, new ItemStack(Material.STAINED_GLASS_PANE));
    					event.getInventory().setItem(13, new ItemStack(Material.AIR));
    				}
    				break;
    			// Each digit place goes through three states: an empty pane turns into a web on
    			// the first digit click, and the next click replaces the web with redstone whose
    			// amount is the clicked digit. Only the first place that is not yet redstone
    			// changes, so digits fill left to right.
    			case GLOWSTONE_DUST:
    				if(event.getInventory().getItem(2).getType() == Material.STAINED_GLASS_PANE){
    					event.getInventory().setItem(2, new ItemStack(Material.WEB));
    				} else if(event.getInventory().getItem(2).getType() == Material.WEB){
    					// The digit is carried as the stack amount, and the button's name is
    					// copied so it shows on hover.
    					event.getInventory().setItem(2, new ItemStack (Material.REDSTONE, event.getCurrentItem().getAmount()));
        				ItemMeta IM = event.getInventory().getItem(2).getItemMeta();
        				IM.setDisplayName("" + event.getCurrentItem().getItemMeta().getDisplayName());
        				event.getInventory().getItem(2).setItemMeta(IM);
    				} else{
    					// This place is looked at only once slot 2 holds redstone; the same
    					// nesting repeats through slot 6, and clicks after all five are set change
    					// nothing.
    					if(event.getInventory().getItem(3).getType() == Material.STAINED_GLASS_PANE){
    						event.getInventory().setItem(3, new ItemStack(Material.WEB));
    					} else if(event.getInventory().getItem(3).getType() == Material.WEB){
        					event.getInventory().setItem(3, new ItemStack (Material.REDSTONE, event.getCurrentItem().getAmount()));
            				ItemMeta IM = event.getInventory().getItem(3).getItemMeta();
            				IM.setDisplayName("" + event.getCurrentItem().getItemMeta().getDisplayName());
            				event.getInventory().getItem(3).setItemMeta(IM);
        				} else {
        					if(event.getInventory().getItem(4).getType() == Material.STAINED_GLASS_PANE){
        						event.getInventory().setItem(4, new ItemStack(Material.WEB));
        					} else if(event.getInventory().getItem(4).getType() == Material.WEB){
            					event.getInventory().setItem(4, new ItemStack (Material.REDSTONE, event.getCurrentItem().getAmount()));
                				ItemMeta IM = event.getInventory().getItem(4).getItemMeta();
                				IM.setDisplayName("" + event.getCurrentItem().getItemMeta().getDisplayName());
                				event.getInventory().getItem(4).setItemMeta(IM);
            				} else {	
            					if(event.getInventory().getItem(5).getType() == Material.STAINED_GLASS_PANE){
            						event.getInventory().setItem(5, new ItemStack(Material.WEB));
            					} else if(event.getInventory().getItem(5).getType() == Material.WEB){
            					event.getInventory().setItem(5, new ItemStack (Material.REDSTONE, event.getCurrentItem().getAmount()));
                				ItemMeta IM = event.getInventory().getItem(5).getItemMeta();
                				IM.setDisplayName("" + event.getCurrentItem().getItemMeta().getDisplayName());
                				event.getInventory().getItem(5).setItemMeta(IM);
            				} else {
            					if(event.getInventory().getItem(6).getType() == Material.STAINED_GLASS_PANE){
            						event.getInventory().setItem(6, new ItemStack(Material.WEB));
            					} else if(event.getInventory().getItem(6).getType() == Material.WEB){
                					event.getInventory().setItem(6, new ItemStack (Material.REDSTONE, event.getCurrentItem().getAmount()));
                    				ItemMeta IM = event.getInventory().getItem(6).getItemMeta();
                    				IM.setDisplayName("" + event.getCurrentItem().getItemMeta().getDisplayName());
                    				event.getInventory().getItem(6).setItemMeta(IM);

                    				// All five digits are set: build the ID from the stack amounts
                					int numberID;
                					String stringNumberID = "";
                					// Joins the five stored amounts in slot order, for example
                					// amounts 0,0,0,3,5 give "00035".
                					for(int i = 2; i < 7; i++){
                					stringNumberID += "" + event.getInventory().getItem(i).getAmount();
                					}
                					
                					// Five decimal digits give at most 99999, which fits in an
                					// int; leading zeros fall away, so "00035" becomes 35.
                					numberID = Integer.parseInt(stringNumberID);


                					// Looks up a material by its legacy numeric ID; when none
                					// exists, the preview shows the invalid marker instead.
                					if(Material.getMaterial(numberID) != null){
                					try{
                					event.getInventory().setItem(13, new ItemStack (Material.getMaterial(numberID)));
                    				ItemMeta IM2 = event.getInventory().getItem(13).getItemMeta();
                    				IM2.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + Material.getMaterial(numberID));
                    				event.getInventory().getItem(13).setItemMeta(IM2);
                					} catch (Exception ex){
                						event.getInventory().setItem(13, new ItemStack (Material.REDSTONE_BLOCK));
                        				ItemMeta IM3 = event.getInventory().getItem(13).getItemMeta();
                        				IM3.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Invalid ID!");
                        				event.getInventory().getItem(13).setItemMeta(IM3);
                					}
                				}else{
                					event.getInventory().setItem(13, new ItemStack (Material.REDSTONE_BLOCK));
                    				ItemMeta IM3 = event.getInventory().getItem(13).getItemMeta();
                    				IM3.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Invalid ID!");
                    				event.getInventory().getItem(13).setItemMeta(IM3);
                				}
    					}
    				}
        				}
    				}}
    				break;
                case NETHER_STAR: // Create
                	
                //Show an error if not all digits are filled in
                if(event.getInventory().getItem(6).getType() == Material.STAINED_GLASS_PANE || event.getInventory().getItem(6).getType() == Material.WEB){
					event.getInventory().setItem(13, new ItemStack (Material.REDSTONE_BLOCK));
    				ItemMeta IM = event.getInventory().getItem(13).getItemMeta();
    				IM.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Fill In All The Numbers Above!");
    				event.getInventory().getItem(13).setItemMeta(IM);
    				// This leaves a named redstone block in slot 13, which the next check treats
    				// as an error marker.
    				break;
                }
                // Stops on a named redstone block whose name is not the material name, that is on
                // either error marker. A real ID that resolves to redstone block is named
                // "REDSTONE_BLOCK" and passes, and after the confirm click it has no name, so the
                // null check lets it pass as well.
                if(event.getInventory().getItem(13).getType() == Material.REDSTONE_BLOCK 
                		&& event.getInventory().getItem(13).getItemMeta().getDisplayName() != null && !ChatColor.stripColor(event.getInventory().getItem(13).getItemMeta().getDisplayName()).equals("REDSTONE_BLOCK")) break;
    			
                //The first click sets the amount to 2, the second click creates the block
     			if(event.getInventory().getItem(13).getAmount() == 2){
                	// The size is taken from the item BlockID placed in slot 12.
                	switch (event.getInventory().getItem(12).getType()){
                	case SLIME_BALL:
                		//Normal block
                		@SuppressWarnings("deprecation")
						Location loc2 = new Location(player.getWorld(), player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ());
                		// The location uses whole block coordinates, so the stand stands at the
                		// block's corner rather than its centre.
                		ArmorStand as2 = (ArmorStand) player.getWorld().spawnEntity(loc2, EntityType.ARMOR_STAND);
                		  
                		// The helmet is the preview stack from slot 13, which by this point has an
                		// amount of 2.
                		as2.setHelmet(event.getInventory().getItem(13));
                		as2.setVisible(false);

                		as2.setGravity(false);
                		// The stand is named with its own UUID, the same UUID that is written into
                		// the config entry.
                		as2.setCustomName("" + as2.getUniqueId());
                		// Finds the first free index from 1 to 999 under "<world>.Normal."; for
                		// example, with .1 and .2 taken the entry goes to .3. If all 999 are taken
                		// nothing is saved, but the stand stays spawned.
                		for(int i = 1; i < 1000; i++){
                			if(!_hub.getConfig().contains(as2.getWorld().getName() + ".Normal." + i)){
                				// Each entry is stored as "MATERIAL:x,y,z:uuid".
                				_hub.getConfig().addDefault(player.getWorld().getName() + ".Normal." + i, 
                						event.getInventory().getItem(13).getType() + ":" + 
                				as2.getLocation().getBlockX() + "," + as2.getLocation().getBlockY() + "," + as2.getLocation().getBlockZ()
                				+ ":" + as2.getUniqueId());
                				// The value is added only as a default, so copyDefaults must be on
                				// for saveConfig to write it to the file.
                				_hub.getConfig().options().copyDefaults(true);            
                				_hub.saveConfig();
                				break;    
                			}
                		}
                		player.closeInventory();
                		break;
                		
                	case SLIME_BLOCK:
                		Location loc3 = new Location(player.getWorld(), player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ());
                		// A giant holds the block in its hand, which shows the item much larger
                		// than an armor stand helmet does.
                		Giant giant = (Giant) player.getWorld().spawnEntity(loc3, EntityType.GIANT);
                		giant.getEquipment().setItemInHand(event.getInventory().getItem(13));
                		
                		// The game client draws a mob named Dinnerbone upside down.
                		giant.setCustomName("Dinnerbone");
                		// Invisibility of the longest possible duration hides the giant's body so
                		// that only the held block is seen.
                		PotionEffect poteffect = new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 100000);
                		giant.addPotionEffect(poteffect);
                		
                		// The giant rides this stand without gravity, which keeps it from falling
                		// or wandering.
                		ArmorStand as3 = (ArmorStand) player.getWorld().spawnEntity(loc3, EntityType.ARMOR_STAND);
                		as3.setVisible(false);
                		as3.setGravity(false);
                		
                		FBGiant fbgiant = new FBGiant();
      
                		fbgiant.setItem(giant.getEquipment().getItemInHand());
                		fbgiant.setLocation(giant.getLocation());
                		fbgiant.setGiant(giant);
                		fbgiant.setPlayer(player);
                		fbgiant.setArmorStand(as3);
                		 as3.setPassenger(giant);
                		as3.setCustomName("" + as3.getUniqueId());
                		// Adding the record here is what makes Punch protect this giant.
                		this.FBArrayGiant.add(fbgiant);
                		// Same free-index search as the normal block, under ".Big.", but it stores
                		// the armor stand's UUID rather than the giant's.
                		for(int i = 1; i < 1000; i++){
                			if(!_hub.getConfig().contains(as3.getWorld().getName() + ".Big." + i)){
                				_hub.getConfig().addDefault(player.getWorld().getName() + ".Big." + i, 
                						fbgiant.getItem().getType() + ":" + 
                				fbgiant.getLocation().getBlockX() + "," + fbgiant.getLocation().getBlockY() + "," + fbgiant.getLocation().getBlockZ()
                				+ ":" + as3.getUniqueId());
                				_hub.getConfig().options().copyDefaults(true);            
                				_hub.saveConfig();
                				break;    
                			}
                		}
                		player.closeInventory();
                		break;
                		
                		
                	case GOLD_NUGGET:
                		//Small Block
                		@SuppressWarnings("deprecation")
						Location loc = new Location(player.getWorld(), player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ());
                		// Same as the normal block except that the stand is made small, so the
                		// helmet block shows smaller.
                		ArmorStand as = (ArmorStand) player.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);          
                		as.setHelmet(event.getInventory().getItem(13));
                		as.setVisible(false);

                		as.setGravity(false);
                		as.setSmall(true);
                		as.setCustomName("" + as.getUniqueId());
                		for(int i = 1; i < 1000; i++){
                			if(!_hub.getConfig().contains(as.getWorld().getName() + ".Small." + i)){
                				_hub.getConfig().addDefault(player.getWorld().getName() + ".Small." + i, 
                				event.getInventory().getItem(13).getType() + ":" + 
                				as.getLocation().getBlockX() + "," + as.getLocation().getBlockY() + "," + as.getLocation().getBlockZ()
                				+ ":" + as.getUniqueId());
                				_hub.getConfig().options().copyDefaults(true);            
                				_hub.saveConfig();
                				break;    
                			}
                		}
                		player.closeInventory();
                		break;
                	default:
                		break;
                	}
     			} else{
     			// The first valid Create click only raises the preview to amount 2 as a confirm
     			// step; the new stack carries no name, which the error-marker check above allows
     			// for.
     			event.getInventory().setItem(13, new ItemStack(event.getInventory().getItem(13).getType(), 2));
     			}
                	
     		// Ends the Create case; the default below ignores clicks on any other item in the ID
     		// menu.
     		break;
    		default:
    			break;
    		}
    		break;
    		// Inventories with any other title are left untouched and their clicks are not
    		// cancelled.
    		default:
    			break;
    		}
    	}
}
