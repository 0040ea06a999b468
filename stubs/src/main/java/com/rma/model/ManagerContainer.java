/* Stand-in for the outside application framework (com.rma.model), written from the program's calls. */
package com.rma.model;

/**
 * A holder of managers of one type in the study (a container node of the study tree).
 */
public interface ManagerContainer
{
}
