/*
 * Declares three enum constants, MountName, Code and Permission, naming kinds of typed-in values.
 */
package Enums;

public enum TypeInEvents {
	MountName,
	Code,
	Permission
}
