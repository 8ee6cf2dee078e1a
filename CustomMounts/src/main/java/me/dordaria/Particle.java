/*
 * Holds one particle effect's design, size and frequency plus mutable counters, with frequency
 * defaulting to 1 and zinc to 0.03.
 */
package me.dordaria;

import Enums.ParticleDesign;

public class Particle {
public ParticleDesign particleDesign;
public ParticleEffect particleEffect; 
public float particleSize;
public float particleFrequency = 1;
public int particleFrequencyTimer = 0;
public double r = 0;
public double r2 = 0;
public double z = 0;
public double zinc = .03;
}
