/*
 * Declares three particle layout constants; a Particle holds one of them in its particleDesign
 * field.
 */
package Enums;

public enum ParticleDesign {
	Helix,
	Ring,
	Random
}
