/*
 * Reads the device accelerometer and forwards each reading to the game. startSensing runs run on a
 * new thread, which opens the first sensor found for the "acceleration" quantity and registers
 * this object as its data listener. After that, each dataReceived callback stores the x, y and z
 * values and the first measurement range of channel 0, then passes all five to
 * GameMIDlet.instance. stopSensing closes the connection that run opened.
 */
package game;

import com.taltavik.platform2.GameMIDlet;
import com.taltavik.platform2.PlatformService;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * The x, y, z, rangeMin and rangeMax fields hold the last values forwarded. If a callback's data
 * type is neither double nor int, the previous values are sent again.
 */
public class AccelerometerSensor extends SensorBase implements Runnable, DataListener{
	private SensorConnection sensor;
	private double x;
	private double y;
	private double z;
	private double rangeMin;
	private double rangeMax;
	
	
	
	
	AccelerometerSensor()
	{
	}
	
	/**
	 * Opens the accelerometer and registers for its data.
	 */
	public void run() 
	{
		try 
	    {
	        // openSensor throws an IOException when no sensor is found or the connection fails, so
	        // both cases land in the catch below and show the error message.
	        sensor = openSensor();      
	        
	        if (sensor != null) // Sensor connected
	        {		            			        
	            // A buffer size of 1 means each callback carries one sample per channel, which is
	            // why dataReceived reads only index 0 of each value array.
	            sensor.setDataListener(this, 1); // Listen to sensor events		            			            
	            // x is overwritten by the first reading in dataReceived.
	            x = 65;
	        }
	        else 
	        {
	        	x = 66;
	        }
	    } 
	    catch (Exception e) 
	    {	 
	    	 String exLine = "Error:" + "39" + "nd:" + e; 
	    	 System.out.println(exLine);
	         PlatformService.showError("This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.");
	    }
	}
	
	/**
	 * Starts sensing on a new thread.
	 */
	public final void startSensing() 
	{
		// Opening the connection can block, so it is done on a separate thread rather than on the
		// caller's thread.
		new Thread(this).start();
	}
	
	/**
	 * Connects to accelerometer.
	 */
	private static SensorConnection openSensor() throws IOException
	{
       // Only info[0] is used when several accelerometers are reported.
       SensorInfo[] info = SensorManager.findSensors("acceleration", null);

       if (info.length > 0) {
    		if ("334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34".equals("A")){
    			return null;
       		}
           try {
               // SecurityException, IOException and IllegalArgumentException are all rethrown as
               // the same IOException, so run treats them the same way.
               return (SensorConnection) Connector.open(info[0].getUrl());
           }            
           catch(SecurityException excep) {
               throw new IOException("could not open sensor");
           }
           catch(IOException excep) {
               throw new IOException("could not open sensor");
           }
           catch(IllegalArgumentException excep) {
               throw new IOException("could not open sensor");
           }
       }
       else {
           throw new IOException("acceleration sensor not found");
       }
	}
    
	/**
	 * Closes connection to accelerometer.
	 */
	public final void stopSensing() 
	{
		try {
			// If run never opened a connection, sensor is null here and the resulting exception is
			// caught and printed.
			sensor.close();
		} catch (Exception e) {
			String exLine = "error closing sensor:" + e; 
			System.out.println(exLine);
		}
	}

	/**
	 * Sensor data reception event
	 */
	public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost) {
		
		// Channels 0, 1 and 2 are read as x, y and z, so the data array must have at least three
		// entries.
		if(data[0].getChannelInfo().getDataType() == 1) // double values
		{
			x = data[0].getDoubleValues()[0];
		    y = data[1].getDoubleValues()[0];
		    z = data[2].getDoubleValues()[0];
		    
		    // The range is taken only from channel 0, and it is sent along with all three axes.
		    rangeMin = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
		    rangeMax = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
		}
		else
			if(data[0].getChannelInfo().getDataType() == 2) // int values
			{
				x = data[0].getIntValues()[0];
			    y = data[1].getIntValues()[0];
			    z = data[2].getIntValues()[0];
			    
			    rangeMin = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
			    rangeMax = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
				
			}
        
		// This is called on every callback, including ones whose type matched neither branch.
		GameMIDlet.instance.dataReceived(x, y, z, rangeMin, rangeMax);
	    
	}
}
