/* Stand-in for DCloud's H5 runtime (the host of the app's H5 pages): a page that runs JavaScript. */
package io.dcloud.common.DHInterface;

public interface IWebview {
    void evalJS(String script);
}
