/*
 * Factory for in-app purchasing: create returns a new k when RequestListener loads, and otherwise
 * throws ClassNotFoundException.
 */
package app.game;

public abstract class PaymentController{

	public abstract void purchase();
	
	public static PaymentController create() throws ClassNotFoundException{
		try{
			Class.forName("javax.microedition.content.RequestListener");
			Class c=Class.forName("app.game.k");
			return (PaymentController)c.newInstance();
		}
		catch(Exception ex){}
		throw new ClassNotFoundException("No IAP");
	}
}
