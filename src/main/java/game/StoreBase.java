package game;

public abstract class StoreBase
{

	public StoreBase()
	{
	}

	/**
	 * Probes for the content handler API, then instantiates game.IapStore. Any failure is reported as
	 * ClassNotFoundException.
	 */
	public static StoreBase createStoreHandler() throws ClassNotFoundException
	{
		try
		{
			Class.forName("javax.microedition.content.RequestListener");
			return ((StoreBase) Class.forName("game.IapStore").newInstance());
		}
		catch (Exception exception)
		{
			throw new ClassNotFoundException("No IAP");
		}
	}
}
