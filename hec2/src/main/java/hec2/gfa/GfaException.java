package hec2.gfa;

/**
 * Class created to handle runtime Exceptions thrown for GFA.
 * 
 */
public class GfaException extends RuntimeException {
  /**
   * Unchecked like RuntimeException, so throwing methods need not declare it.
   */
  public GfaException() {
  }

  public GfaException(String message) {
    super(message);
  }

  public GfaException(String message, Throwable cause) {
    super(message, cause);
  }
}
