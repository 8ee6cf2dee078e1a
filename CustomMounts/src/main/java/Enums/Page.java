/*
 * Declares seven enum constants naming menu pages; None is the default returnPage of a Mount.
 */
package Enums;

public enum Page {
	None,
	MainMountCreate,
	ParticleTypeCreate,
	ParticlesCreate,
	ParticleDesignType,
	ParticleEdit,
	MountTypeCreate,
}
