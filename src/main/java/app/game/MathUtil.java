/*
 * Static math helpers: sine, cosine and tangent tables for whole degrees 0 to 90, row-growing
 * copies for int and Placement matrices, and a clamp.
 */
package app.game;

import com.taltavik.platform.Placement;

public final class MathUtil {
    private static float[] sinTable;
    private static float[] cosTable;
    private static float[] tanTable;

    static {
        sinTable=new float[91];
        cosTable=new float[91];
        tanTable=new float[91];

        for(int i=0;i<=90;i++){
            sinTable[i]=(float)Math.sin(Math.toRadians(i));
            cosTable[i]=(float)Math.cos(Math.toRadians(i));
            tanTable[i]=(float)Math.tan(Math.toRadians(i));
        }
    }

    /**
     * Returns a copy with one extra null row at the end. Existing rows are shared, not cloned, and
     * index is not read.
     */
    public static int[][] growIntRows(int[][] array,int index){
        int[][] newArray=new int[array.length+1][];
        System.arraycopy(array,0,newArray,0,array.length);
        return newArray;
    }

    public static Placement[][] growMatrixRows(Placement[][] array,int index){
        Placement[][] newArray=new Placement[array.length+1][];
        System.arraycopy(array,0,newArray,0,array.length);
        return newArray;
    }

    
	/**
	 * Both bounds are inclusive, e.g. clamp(5, 0, 5) returns max and clamp(-1, 0, 5) returns 0.
	 */
	public static float clamp(float value,float min,float max){
		if(value<=min){
			return min;
		}
		else if(value>=max){
			return max;
		}
		return value;
	}
}
