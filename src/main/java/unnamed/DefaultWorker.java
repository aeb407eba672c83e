package unnamed;

public class DefaultWorker extends AbstractHolder {
    /**
     * Adds no behavior; it only fixes the superclass argument at 0.
     */
    public DefaultWorker() {
        super(0);
    }
}
