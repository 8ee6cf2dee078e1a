/*
 * Spawns and removes floating blocks described in config.yml and handles the plugin's commands.
 * Each entry lives under world.Small.i, world.Normal.i or world.Big.i with i from 1 to 999, and
 * its value reads material:x,y,z:uuid. LoadFB spawns an invisible, gravity-free armor stand per
 * entry (for Big, a giant riding one) and writes the new stand's UUID back into that entry.
 * UnLoadFB later reads that UUID to find and remove exactly that entity. Loading without unloading
 * first leaves the earlier entities in the world, so the load command runs both, in that order.
 */
package me.dordaria;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Giant;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin {
    /**
     * Listener that creates blocks for players and keeps the list of spawned giants; LoadFB and
     * the commands use this instance, so it is set before LoadFB runs below.
     */
    private FBListerner _FB;

    @Override
    public void onEnable() {
        getLogger().info("Floating Blocks Enabled!");
        Timer();
        new FBListerner(this);
        _FB = new FBListerner(this);


        // Only a missing config.yml gets the per-world placeholder sections; an existing file is
        // read and its blocks spawned instead, so worlds added later get no placeholders.
        final File file = new File(this.getDataFolder() + File.separator + "config.yml");
        if(!file.exists())
        {
            getLogger().info("Creating Config File...");
            // copyDefaults lets saveConfig write the defaults added below, giving keys like
            // world.Small.# with an empty value, which the numbered loops never read since they
            // look up 1 to 999 only.
            getConfig().options().copyDefaults(true);
            for(World w : Bukkit.getWorlds()){
                getConfig().addDefault(w.getName() + ".Small.#","");
                getConfig().addDefault(w.getName() + ".Normal.#","");
                getConfig().addDefault(w.getName() + ".Big.#","");
            }


            saveConfig();
        }
        else{
            /* Sendes ud her til et tagså til en metode her i main som loader de fb*/
            LoadFB();
        }

        // Broadcast 200 ticks after enabling, about ten seconds at the normal 20 ticks per second.
        Bukkit.getScheduler().scheduleSyncDelayedTask(Bukkit.getPluginManager().getPlugin("Floating Blocks"), new Runnable() {
            @Override

            public void run() {
                Bukkit.broadcastMessage(ChatColor.BOLD + "Floating Blocks 1.5v");
                Bukkit.broadcastMessage(ChatColor.BOLD + "By: plugindev");
            }
        },200);

    }

    public void onReload(){
        UnLoadFB();
    }

    @Override
    public void onDisable() {
        UnLoadFB();
    }

    /**
     * Removes the entities recorded in config without touching the config itself, so a later
     * LoadFB can respawn them from the same entries.
     */
    private void UnLoadFB(){
        for(World w : Bukkit.getWorlds()){
        // Indexes outside 1 to 999 are never visited, here or in LoadFB, so entries numbered 0 or
        // 1000 and up are ignored.
        for(int i = 1; i < 1000; i++) {
                if(getConfig().contains(w.getName() + ".Small." + i)){
                    String blockFile = getConfig().getString(w.getName() + ".Small." + i);
                    // block[0] is the material name, block[1] the x,y,z block position and
                    // block[2] the UUID written by LoadFB; an entry without the UUID part throws
                    // ArrayIndexOutOfBoundsException here.
                    String[] block = blockFile.split(":");
                    String uuid = block[2];
                    // Loads the chunk holding the entry so its entity shows up in getEntities;
                    // shifting right by 4 turns block coordinates into chunk coordinates, e.g. x
                    // 35 gives chunk 2 and x -1 gives chunk -1, because the shift rounds down.
                    w.loadChunk(Integer.parseInt(block[1].split(",")[0]) >> 4, Integer.parseInt(block[1].split(",")[2]) >> 4);
                    // Scans every entity in the world but removes only the armor stand whose UUID
                    // matches the stored one.
                    for (Entity ent : w.getEntities()) {
                        if (ent.getType() == EntityType.ARMOR_STAND) {
                            if (ent.getUniqueId().toString().equals(uuid)) {
                                ent.remove();
                            }
                        }
                    }
                }
                if(getConfig().contains(w.getName()+ ".Normal."+ i)){
                    String blockFile = getConfig().getString(w.getName()+ ".Normal."+ i);
                    String[] block = blockFile.split(":");
                    String uuid = block[2];
                    w.loadChunk(Integer.parseInt(block[1].split(",")[0]) >> 4, Integer.parseInt(block[1].split(",")[2]) >> 4);
                    for (Entity ent : w.getEntities()) {
                        if (ent.getType() == EntityType.ARMOR_STAND) {
                            if (ent.getUniqueId().toString().equals(uuid)) {
                                ent.remove();
                            }
                        }
                    }
                }
                if(getConfig().contains(w.getName()+ ".Big."+ i)){
                    String blockFile = getConfig().getString(w.getName()+ ".Big."+ i);
                    String[] block = blockFile.split(":");
                    String uuid = block[2];
                    w.loadChunk(Integer.parseInt(block[1].split(",")[0]) >> 4, Integer.parseInt(block[1].split(",")[2]) >> 4);
                    for (Entity ent : w.getEntities()) {
                        if (ent.getType() == EntityType.ARMOR_STAND) {
                            if (ent.getUniqueId().toString().equals(uuid)) {
                                // For Big entries the stored UUID belongs to the stand, so the
                                // giant riding it is dismounted and removed first; removing only
                                // the stand would leave the giant behind.
                                if (ent.getPassenger() != null) {
                                    Entity passenger = ent.getPassenger();
                                    ent.getPassenger().leaveVehicle();
                                    ent.eject();
                                    passenger.remove();
                                }
                                ent.remove();
                            }
                        }
                    }
                }
            }


        }

    }
    /**
     * Spawns one entity set per config entry, in world order then index order, and overwrites each
     * entry with the same material and position plus the new entity's UUID, replacing any UUID
     * stored before.
     */
    private void LoadFB(){
        for(World w : Bukkit.getWorlds()) {
            for (int i = 1; i < 1000; i++) {
                if(getConfig().contains(w.getName() + ".Small." + i)){
                    String blockFile = getConfig().getString(w.getName()+ ".Small." + i);
                    String[] block = blockFile.split(":");
                    String item = block[0];
                    String locationFile = block[1];
                    String[] locations = locationFile.split(",");
                    // Coordinates are parsed as whole numbers, so a stored value like 10.5 throws
                    // NumberFormatException, and the entity is placed at the block's lower corner.
                    Location loc = new Location(w, Integer.parseInt(locations[0]), Integer.parseInt(locations[1]), Integer.parseInt(locations[2]));
                    final ArmorStand as = (ArmorStand) w.spawnEntity(loc, EntityType.ARMOR_STAND);


                    // Material.getMaterial needs the exact enum name, such as STONE; an unknown
                    // name returns null.
                    as.setHelmet(new ItemStack(Material.getMaterial(item)));
                    as.setVisible(false);
                    as.setGravity(false);
                    // Small entries differ from Normal ones only in this setSmall call.
                    as.setSmall(true);

                    getConfig().set(w.getName() + ".Small." + i, item+":"+loc.getBlockX()+","+loc.getBlockY()+","+loc.getBlockZ() + ":" + as.getUniqueId());
                    // Saving inside the loop writes the file once for every entry found, not once
                    // per load.
                    saveConfig();

                }

                if(getConfig().contains(w.getName()+ ".Normal."+ i)){
                    String blockFile = getConfig().getString(w.getName()+ ".Normal."+ i);
                    String[] block = blockFile.split(":");
                    String item = block[0];
                    String locationFile = block[1];
                    String[] locations = locationFile.split(",");
                    Location loc = new Location(w, Integer.parseInt(locations[0]), Integer.parseInt(locations[1]), Integer.parseInt(locations[2]));
                    final ArmorStand as = (ArmorStand) w.spawnEntity(loc, EntityType.ARMOR_STAND);

                    as.setHelmet(new ItemStack(Material.getMaterial(item)));
                    as.setVisible(false);
                    as.setGravity(false);
                    as.setSmall(false);

                    getConfig().set(w.getName() + ".Normal." + i, item+":"+loc.getBlockX()+","+loc.getBlockY()+","+loc.getBlockZ() + ":" + as.getUniqueId());
                    saveConfig();

                }

                if(getConfig().contains(w.getName()+ ".Big."+ i)){
                    String blockFile = getConfig().getString(w.getName()+ ".Big."+ i);
                    String[] block = blockFile.split(":");
                    String item = block[0];
                    String locationFile = block[1];
                    String[] locations = locationFile.split(",");
                    Location loc = new Location(w, Integer.parseInt(locations[0]), Integer.parseInt(locations[1]), Integer.parseInt(locations[2]));
                    final Giant giant = (Giant) w.spawnEntity(loc, EntityType.GIANT);

                    giant.getEquipment().setItemInHand(new ItemStack(Material.getMaterial(item)));
                    giant.setCustomName("Dinnerbone");
                    // Invisibility lasts Integer.MAX_VALUE ticks, so only the held item is seen.
                    PotionEffect poteffect = new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE,
                            100000);
                    giant.addPotionEffect(poteffect);
                    // The giant rides this gravity-free stand so it stays in place; the stand's
                    // UUID, not the giant's, goes into config so UnLoadFB can reach the giant
                    // through it.
                    final ArmorStand armorStand = (ArmorStand) w.spawnEntity(loc, EntityType.ARMOR_STAND);
                    armorStand.setVisible(false);
                    armorStand.setGravity(false);
                    FBGiant fbgiant = new FBGiant();
                    fbgiant.setItem(giant.getEquipment().getItemInHand());
                    fbgiant.setLocation(giant.getLocation());
                    fbgiant.setGiant(giant);
                    fbgiant.setArmorStand(armorStand);
                    armorStand.setPassenger(giant);
                    // Recorded in the listener's giant list; nothing in this class removes entries
                    // from it.
                    _FB.FBArrayGiant.add(fbgiant);

                    getConfig().set(w.getName() + ".Big." + i, item+":"+loc.getBlockX()+","+loc.getBlockY()+","+loc.getBlockZ() + ":" + armorStand.getUniqueId());
                    saveConfig();
                }
            }
        }
    }
    private void Timer() {
        getServer().getScheduler().scheduleSyncRepeatingTask(Bukkit.getPluginManager().getPlugin("Floating Blocks"), new Runnable() {
            @Override
            public void run() {

            }
        }, 0, 5);
    }

    /**
     * Only players can run these commands; for any other sender it returns false, which makes
     * Bukkit show the command's usage message. The switch matches the alias that was typed, and
     * every player command returns true.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            switch (label.toLowerCase()) {
                case "fb":
                    if (player.hasPermission("Floating-Blocks.Create")) {
                        _FB.BlockSize(player);
                    }else
                    player.sendMessage("you don't have permission to do that!");
                    break;
                case "floatingblock":
                    if (player.hasPermission("Floating-Blocks.Create")) {
                        _FB.BlockSize(player);
                    }else
                    player.sendMessage("you don't have permission to do that!");
                    break;
                case "clearstand":
                    if (player.hasPermission("Floating-Blocks.Clearstand")) {
                        ClearFB();
                    }else
                    player.sendMessage("you don't have permission to do that!");
                    break;
                case "load":
                    if (player.hasPermission("Floating-Blocks.Load")) {
                        // Unloading first removes the entities under the current UUIDs before
                        // LoadFB spawns new ones and overwrites those UUIDs; in the reverse order
                        // the old entities could no longer be found.
                        UnLoadFB();
                        LoadFB();
                    }else
                    player.sendMessage("you don't have permission to do that!");
                    break;
                case "unload":
                    if (player.hasPermission("Floating-Blocks.Unload")) {
                        UnLoadFB();
                    }else
                    player.sendMessage("you don't have permission to do that!");
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Removes every loaded armor stand in every world, along with any passenger, whether or not
     * config lists it; config keeps its entries and their now stale UUIDs, so the load command
     * spawns them again.
     */
    private void ClearFB() {
        for(World w : Bukkit.getWorlds()){
            for (Entity ent : w.getEntities()) {
                if (ent.getType() == EntityType.ARMOR_STAND) {
                    if (ent.getPassenger() != null) {
                        Entity passenger = ent.getPassenger();
                        ent.getPassenger().leaveVehicle();
                        ent.eject();
                        passenger.remove();
                    }
                    ent.remove();
                }
            }
        }
    }
}
