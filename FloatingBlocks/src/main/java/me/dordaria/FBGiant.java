/*
 * Plain mutable holder that ties one big floating block together: the giant showing the item, the
 * invisible armor stand it rides, the item and location recorded at spawn, and a player. Main
 * fills every field except the player and adds the holder to a listener's list.
 */
package me.dordaria;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Giant;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class FBGiant {
    Location loc;
    ItemStack Item;
    Player player;
    Giant giant;
    ArmorStand armorstand;


    public Location getLocation() {
        return loc;
    }

    public void setLocation(Location l) {
        loc = l;
    }

    public ItemStack getItem() {
        return Item;
    }

    public void setItem(ItemStack i) {
        Item = i;
    }



    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player p) {
        player = p;
    }

    public Giant getGiant() {
        return giant;
    }

    public void setGiant(Giant g) {
        giant = g;
    }

    public ArmorStand getArmorStand() {
        return armorstand;
    }

    public void setArmorStand(ArmorStand as) {
        armorstand = as;
    }

}
