/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

/**
 * Makes new objects of one kind for a study.
 */
public interface NewObjectFactory
{
	/** The name of the kind of object made. */
	String getName();

	/** The class name of the objects made. */
	String getObjectClassName();
}
