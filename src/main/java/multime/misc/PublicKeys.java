package multime.misc;

/**
 * A canvas of a hosted application: its keyPressed/keyRepeated/keyReleased hand the key to
 * MultiME, which calls these back for every key it does not keep for itself.
 */
public interface PublicKeys {
    void __keyPressed(int keyCode);

    void __keyRepeated(int keyCode);

    void __keyReleased(int keyCode);
}
