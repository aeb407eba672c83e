package unnamed;

/**
 * What PrintJobTask hands from the background work to onPostExecute.
 */
public final class PrintResult {
    public String message;
    public boolean error;
}
