/*
 * Holds one speech bubble: invisible small armor stands whose visible custom names show the lines,
 * stacked above a player. _armorStands and _messages are kept index for index. Each stand is added
 * before its text, because the message helpers look up the stand at that index first. Update
 * renames the stands from _messages and teleports them back to their offsets. Main drives the time
 * and the remove flag. Despawning takes remove() and then clearAllLines(), so that isEmpty turns
 * true.
 */
package me.dordaria;

import java.util.ArrayList;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class TextBubble {
	private ArrayList<String> _messages;
	private ArrayList<String> _originalMessages;
	private int _time;
	private Player _player;
	/**
	 * Index i is line i, counted from the top line down.
	 */
	private ArrayList<ArmorStand> _armorStands;
	private boolean _remove;
	private int animateSquare;
	private boolean animateDirection;
	
	public TextBubble(Player player){
		_armorStands = new ArrayList<ArmorStand>();
		_originalMessages = new ArrayList<String>();
		_messages = new ArrayList<String>();
		_player = player;
		animateSquare = 0;
		animateDirection = true;
	}
	
	/**
	 * The stand at ID must already exist, or get throws. When ID equals the list size, the text is
	 * appended, which keeps the two lists aligned.
	 */
	private void setMessage(String message, int ID){
		if(_armorStands.contains(_armorStands.get(ID))){
			if(ID < _messages.size()){
				_messages.set(ID,message);
			}else{
				_messages.add(message);
			}
		}
	}
	private String getMessage(int ID){
		if(_armorStands.contains(_armorStands.get(ID))){
			return _messages.get(ID);
		}else{
			return null;
		}
	}
	private void removeMessage(int ID){
		if(_armorStands.contains(_armorStands.get(ID))){
			_messages.remove(ID);
		}
	}
	
	private void setOriginalMessage(String message, int ID){
		if(_armorStands.contains(_armorStands.get(ID))){
			if(ID < _originalMessages.size()){
				_originalMessages.set(ID,message);
			}else{
				_originalMessages.add(message);
			}
		}
	}
	private String getOriginalMessage(int ID){
		if(_armorStands.contains(_armorStands.get(ID))){
			return _originalMessages.get(ID);
		}else{
			return null;
		}
	}
	private void removeOriginalMessage(int ID){
		if(_armorStands.contains(_armorStands.get(ID))){
			_originalMessages.remove(ID);
		}
	}
	
	public int getTime() {
		return _time;
	}
	public void setTime(int _time) {
		this._time = _time;
	}
	public Player getPlayer() {
		return _player;
	}
	
	public boolean getRemove() {
		return _remove;
	}
	public void setRemove(boolean _remove) {
		this._remove = _remove;
	}
	int time = 0;
	/**
	 * Called by Main's timer every tick while the bubble has lines and its player is online.
	 */
	public void Update(){
		int i = 0;
		for(@SuppressWarnings("unused")
		ArmorStand as : _armorStands){
			if(_armorStands.get(i) != null){
				_armorStands.get(i).setCustomName(getMessage(i));
			}
			i++;
		}
		// keep each line at its own height above the player, as placed in addLine
		i = 0;
		for(ArmorStand as : _armorStands){
			as.teleport(_player.getLocation().add(0, (1.5 + (i * -0.25)) , 0));
			i++;
		}
		// time counts calls from 0 to 5, so animateSquare steps by one in animateDirection every
		// sixth call.
		if(time >= 5){
			if(animateDirection){
				animateSquare++;
			}else if(animateDirection == false){
				animateSquare--;
			}
			time = 0;
		}else{
			time++;
		}
	}
	
	public void addLine(String message){
		int i = 0;
		for(@SuppressWarnings("unused") ArmorStand armorstand : _armorStands){i++;};
		ArmorStand as = (ArmorStand) _player.getWorld().spawnEntity(_player.getLocation().add(0, (1.5 + (i * -0.25)) , 0), EntityType.ARMOR_STAND);
		as.setVisible(false);
		as.setGravity(false);
		as.setSmall(true);
		as.setCustomName(message);
		as.setCustomNameVisible(true);
		as.setRemoveWhenFarAway(false);

		as.setCustomName(message);
		as.setCustomNameVisible(true);

		_armorStands.add(as);
		// The stand is already in the list, so getID returns its index for the two message
		// setters.
		setOriginalMessage(message, getID(as));
		setMessage(message, getID(as));
	}
	
	/**
	 * Despawns the stand and drops index ID from all three lists, shifting the later lines up by
	 * one.
	 */
	public void removeLine(int ID){
		_armorStands.get(ID).remove();
		if(_messages.contains(_messages.get(ID))){
			removeMessage(ID);
		}
		if(_originalMessages.contains(_originalMessages.get(ID))){
			removeOriginalMessage(ID);
		}
		_armorStands.remove(ID);
	}
	
	public void setLine(int ID, String message){
		_armorStands.get(ID).setCustomName(message);
		setMessage(message, ID);
	}
	
	/**
	 * Matches by identity and returns the list size when the stand is not found.
	 */
	private int getID(ArmorStand armorstand){
		int i = 0;
		for(@SuppressWarnings("unused")
		ArmorStand as : _armorStands){
			if(_armorStands.get(i) != null){
				if(armorstand == _armorStands.get(i)){
					return i;
				}
			}
			i++;
		}
		return i;
	}
	
	public boolean isEmpty(){
		return _armorStands.isEmpty();
	}
	
	/**
	 * Despawns the entities but keeps the list, so callers follow it with clearAllLines.
	 */
	public void remove(){
		for(ArmorStand as : _armorStands){
			as.remove();
		}
	}
	public String getLine(int ID){
		for(@SuppressWarnings("unused")
		ArmorStand as : _armorStands){
			if(_armorStands.get(ID) != null){
				if(_messages.get(ID) != null){
					return _messages.get(ID);
				}
			}
		}
		return null;
	}
	public void clearAllLines(){
		_armorStands.clear();
	}
}
