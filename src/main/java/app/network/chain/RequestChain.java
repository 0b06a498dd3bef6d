package app.network.chain;

/**
 * A layer of a support request under the library's name: the same chain as network.RequestChain.
 */
public interface RequestChain extends network.RequestChain {
}
