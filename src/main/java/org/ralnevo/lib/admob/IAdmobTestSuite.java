package org.ralnevo.lib.admob;

/**
 * Opens the mediation test suite for the runTestSuite command
 */
public interface IAdmobTestSuite {
    /**
     * appId is the appid from the admob plugin's init config.
     */
    void launch(String appId);
}
