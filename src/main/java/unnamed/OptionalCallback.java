/*
 * Both checks default to false; subclasses override them to opt in.
 */
package unnamed;

public abstract class OptionalCallback {
    public boolean handlesPositions(int[] positions) {
        return false;
    }
    
    public boolean isEnabled() {
        return false;
    }
}
