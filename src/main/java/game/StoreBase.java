package game;

public abstract class StoreBase
{

	public StoreBase()
	{
	}

	/**
	 * Probes for the content handler API, then instantiates class "j". Any failure is reported as
	 * ClassNotFoundException.
	 */
	public static StoreBase createStoreHandler() throws ClassNotFoundException
	{
		try
		{
			Class.forName("javax.microedition.content.RequestListener");
			return ((StoreBase) Class.forName("j").newInstance());
		}
		catch (Exception exception)
		{
			throw new ClassNotFoundException("No IAP");
		}
	}
}
