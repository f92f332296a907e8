package net.lantavia.dawaeya.ui.base;

/**
 * What every presenter offers its screen.
 */
public interface BaseDeleget {
    /**
     * Detaches the view; answers that arrive later are dropped.
     */
    void destroy();
}
