/*
 * Handles the in-app purchase that unlocks the game and keeps the unlock state in persistent
 * storage. The constructor creates the payment manager with this object as its listener. On first
 * run it stores a random "iap_uid" with "iap_status" set to "0", and it sets GameMIDlet.iap when
 * the stored status equals computeCode of the uid. purchaseCompleted writes that matching status
 * after a successful purchase of successProductId, so the unlock is still there on the next start.
 */
package game;

import com.nokia.payment.NPayListener;
import com.nokia.payment.NPayManager;
import com.nokia.payment.ProductData;
import com.nokia.payment.PurchaseData;
import com.taltavik.platform2.GameMIDlet;
import com.taltavik.platform2.PlatformService;
import com.taltavik.platform2.PersistentStore;

import java.util.Random;

public class IapStore extends StoreBase implements NPayListener
{
	private String successProductId = "success-1";
	private String[] otherProductIds = new String[]
	{
		
	};
	
	private static NPayManager payManager;
	private boolean payManagerReady = false;
	
	
	public IapStore()
	{
		try
		{
			// If the property is missing, toLowerCase throws and the empty catch keeps the default
			// product id.
			if(System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("404") != -1 || System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("405") != -1)
			{
				successProductId = "success-1";
			}
		}
		catch(Exception e)
		{
			
		}
		try
	 	{
			try
			{
				payManager = new NPayManager(GameMIDlet.instance);
				payManager.setNPayListener(this);
				// This flag is set only after the listener is attached; the payment callbacks wait
				// on it.
				payManagerReady = true;
			}
			catch (Exception ex)
			{
				
			}
			// Create a unique ID and save it under the "iap_uid" key
			if (PersistentStore.readData("iap_uid") == null)
			{
				Random random = new Random(System.currentTimeMillis());
				// Three values are drawn and discarded before the one that is saved.
				random.nextInt();
				random.nextInt();
				random.nextInt();
				PersistentStore.saveData("iap_uid", Math.abs(random.nextInt()) + "");
				PersistentStore.saveData("iap_status", "0");
			}
			// If the stored uid isn't numeric or a key is missing, the exception is swallowed and
			// iap stays false.
			int existingPackId = Integer.parseInt(PersistentStore.readData("iap_uid"));
			
			// The stored status unlocks the game when it matches the code of the ID
			if (PersistentStore.readData("iap_status").equals(computeCode(existingPackId) + ""))
				GameMIDlet.iap = true;
	 	}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Sleeps until we're sure that payManager is not null.
	 */
	private void waitUntilReady()
	{
		while (!payManagerReady) PlatformService.sleep(500);
	}
	
	public void purchaseCompleted(PurchaseData data)
	{
		waitUntilReady();

		try
		{
			// Only statuses 0 and 2 are handled; any other status returns without changing
			// anything.
			if (!(data.getStatus() == 0 || data.getStatus() == 2)) return;
			
			if (data.getProductId().equals(successProductId))
			{
				GameMIDlet.iap = true;
				// Generate the code for the stored ID and save it as "iap_status"
				PersistentStore.saveData("iap_status", String.valueOf(computeCode(Integer.parseInt(PersistentStore.readData("iap_uid")))));
			}
			else
			{
				for (int i = 0; i < otherProductIds.length; i++)
				{
					if (data.getProductId().equals(otherProductIds[i]))
					{
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	 
	public void productDataReceived(ProductData[] prodData)
	{
		waitUntilReady();
		// A null array is logged and ignored; otherwise nothing is done with the product data.
		if (prodData == null)
		{
			System.out.println("Product data is null");
			return;
		}
	}
	
	
	/**
	 * Long arithmetic in which each division truncates toward zero. For example, p=300 gives 100,
	 * then 600, 155, 310, 103 and finally -673.
	 */
	private static long computeCode(long p){
			long T=p;
			T/=3;
			T+=500;
			
			T-=445;
			T<<=1;
			T/=3;
			T-=776;
			return T;
		}
}
