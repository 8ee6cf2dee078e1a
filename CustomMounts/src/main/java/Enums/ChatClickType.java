/*
 * Declares four enum constants naming what clicking chat text does, such as running a command.
 */
package Enums;

public enum ChatClickType
{
	RUN_COMMAND, NOTHING, Message, OPEN_URL;
}
