/*
 * Purchase controller built on NPayManager. On first run the constructor stores a random id under
 * iap_uid with status 0. GameMIDlet.iap turns on whenever the stored iap_status equals
 * computeStatusCode(id). purchase either launches payment setup or buys productId. After waiting
 * for the listener flag, purchaseCompleted stores the derived status for a matching product, so
 * the unlock persists across runs.
 */
package app.game;

import com.nokia.payment.NPayListener;
import com.nokia.payment.NPayManager;
import com.nokia.payment.ProductData;
import com.nokia.payment.PurchaseData;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Preferences;

import java.util.Random;

public class k extends PaymentController implements NPayListener{
	 /** product id */
    private String productId = "success-1";
    /* other productIDs */
    private String otherProductIds[] = {};

    /**npayManager instance*/
    private static NPayManager payManager;
    
    /**
     * Set once the manager and listener are registered; both callbacks poll it every 500 ms before
     * acting.
     */
    private boolean listenerReady;

    
    public k(){
        listenerReady=false;
        try{
            if(System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("404")!=-1 ||
			System.getProperty("com.nokia.mid.mnc").toLowerCase().indexOf("405")!=-1){
                productId = "success-1";
            }
        }catch(Exception e){
        }
        try{
			payManager = new NPayManager(GameMIDlet.instance);
			payManager.setNPayListener(this);
			listenerReady = true;	
        }catch(Exception ex){}
		
		try{
			// Create identifier
			if(Preferences.get("iap_uid")==null){
				Random r=new Random(System.currentTimeMillis());
				r.nextInt();r.nextInt();r.nextInt();
				Preferences.put("iap_uid", Math.abs(r.nextInt())+"");
				Preferences.put("iap_status", "0");
			}
			// Read preferences
			int id=Integer.parseInt(Preferences.get("iap_uid"));
			// A missing or non-numeric stored value throws into the catch below and leaves iap
			// unchanged.
			boolean flag=Preferences.get("iap_status").equals(computeStatusCode(id)+"");
			if(flag){
				GameMIDlet.iap=true;
			}
		}
		catch(Exception ex){}  
    }
  
    
    private void waitForListener(){
        while(!listenerReady)PlatformService.sleepMillis(500);
    }
    
    /** 
     * This method is called by npayManago notify about the result of purchase.
     * @param purchaseData Details about the purchase being done
     */    
    public void purchaseCompleted(PurchaseData purchaseData){
        waitForListener();
        try{
			// Check product ID
            if( purchaseData.getStatus()==0 ||
            		purchaseData.getStatus()==2){
                 if(purchaseData.getProductId().equals(productId)){
					GameMIDlet.iap=true;
					// Update status code
					int id=Integer.parseInt(Preferences.get("iap_uid"));
					Preferences.put("iap_status", computeStatusCode(id)+"");
                 }else{
                     for(int i=0;i<otherProductIds.length;i++){
                        if(purchaseData.getProductId().equals(otherProductIds[i])){
                        }
                     }
                }
           }
        }catch(Exception e){e.printStackTrace();}
    }
   
    /** 
     * Called when products detail is received
     * @param productData Products details (may contain multiple products) 
     */       
    public void productDataReceived(ProductData[] productData) {
        waitForListener();
        // A null array is only logged; non-null product data is not read.
        if (productData == null){
            System.out.println("Product data is null");
            return;
        }
     }
  
   public final void purchase(){
        try{
            if(payManager.isNPayAvailable()==false){
                payManager.launchNPaySetup();
            }else{
                payManager.purchaseProduct(productId);
            }
        }
        catch(Exception e){}
    } 
   
   private static long computeStatusCode(long id){
		// Integer arithmetic throughout: for id 300, 300/3 = 100, plus 55 gives 155, shifting left
		// gives 310, /3 gives 103, and minus 776 gives -673.
		return (((id/3)+500-445)<<1)/3-776;
	}
 
}
