package k3;

import network.RequestChain;

/**
 * A support request ready to be made (its outermost layer).
 */
public interface Network extends RequestChain {
}
