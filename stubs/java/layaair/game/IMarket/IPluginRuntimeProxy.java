// Stand-in for the LayaAir engine's runtime proxy type: an empty marker that demo.RuntimeProxy implements.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
