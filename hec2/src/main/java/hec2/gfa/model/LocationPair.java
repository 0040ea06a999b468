/*
 * Immutable pairing of a row location name and a column location name with their row and column
 * indices, all fixed at construction and exposed only through getters.
 */
package hec2.gfa.model;

public class LocationPair
{
  private final String _rowLocationName;
  private final String _columnLocationName;
  private final int _row;
  private final int _col;

  public LocationPair(String rowLocationName, String columnLocationName, int row, int col)
  {
    super();

    this._rowLocationName = rowLocationName;
    this._columnLocationName = columnLocationName;
    this._row = row;
    this._col = col;

  }

  // Getters and no setters, because of final variables typed above.
  public String getRowLocationName() {
    return _rowLocationName;
  }

  public String getColumnLocationName() {
    return _columnLocationName;
  }

  public int getRow() {
    return _row;
  }

  public int getCol() {
    return _col;
  }
}
