/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import javax.swing.JPanel;

/**
 * The optional analysis tab of the main window, beside the project tab.
 */
public class AnalysisTab extends JPanel
{
}
