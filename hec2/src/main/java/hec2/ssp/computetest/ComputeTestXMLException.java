/*
 * Checked exception that carries only a message string.
 */
package hec2.ssp.computetest;

public class ComputeTestXMLException extends Exception 
{
	private static final long serialVersionUID = -6805750470475414309L;
	public ComputeTestXMLException(String msg){ super(msg); }
}
