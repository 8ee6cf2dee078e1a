/*
 * Declares three enum constants: ParticleSlot, MountSlot and EnderDargon, naming buyable items.
 */
package Enums;

public enum BuyableItems {
	ParticleSlot,
	MountSlot,
	EnderDargon
}
