/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

import com.rma.event.ModifiableListener;
import com.rma.io.RmaFile;

import java.util.List;

import rma.lang.Modifiable;

/**
 * One element of a study (a data set, an analysis, a map), kept in its own file.
 */
public interface Manager extends Modifiable
{
	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	/** The name shown to the user. */
	String getDisplayName();

	RmaFile getFile();

	void setFile(RmaFile file);

	Project getProject();

	void setProject(Project project);

	/** Reads the manager from its file. */
	boolean readData();

	/** Writes the manager to its file. */
	boolean saveData();

	/** Writes the manager to the given file. */
	boolean saveData(RmaFile file);

	boolean isReadOnly();

	void setReadOnly(boolean readOnly);

	long getLastModifiedTime();

	List getDependentManagers();

	void addModifiableListener(ModifiableListener listener);

	void removeModifiableListener(ModifiableListener listener);
}
