/*
 * Integer codes for app stores, plus a mutable static selection that defaults to the Google code.
 */
package com.belrivan.doodlesummerhdfree;

class Store
{
	public static final int GOOGLE=0;//google
	public static final int AMAZON=1;
	public static final int SYNAPSY=2;
	public static final int BARNESNOBLE=3;
	public static final int SAMSUNG=4; 
	public static final int WILD_TANGENT=5;
	
	public static int CurrentStore=GOOGLE;
}
