/*
 * Holds one mount's settings and runtime state as public fields, including its particle list and
 * the player it belongs to; the constructor is its only logic.
 */
package me.dordaria;

import Enums.Page;

import java.util.ArrayList;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class Mount {

	public int MountID;
	public EntityType Type;
	public float Speed;
	public org.bukkit.permissions.Permission Permission = new org.bukkit.permissions.Permission("*");
	public String Name = "";
	public String RequirementMessage = "You Don't Have Sufficient Permissions";
	public Player player;
	public OfflinePlayer playerCreated;
	public Page returnPage = Page.None;
	public	Entity entity;
	public boolean canFly;
	public boolean onMount;
	public boolean canClimb;
	public boolean hasParticles =  false;
	public ArrayList<Particle> particles = new ArrayList<Particle>();
	public boolean demo = false;
	public int particleWorkingOnID; 
	public Mount (Player player, ArrayList<Mount> mounts) {
		if(player != null) {
			this.player = player;
		}
		if(mounts != null) {
			// IDs count up from one past the list size: with 2 mounts already listed, the new one
			// gets 3; a null list leaves MountID at 0.
			this.MountID = mounts.size() + 1;
		}
	}
}
