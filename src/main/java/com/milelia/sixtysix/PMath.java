package com.milelia.sixtysix;

public class PMath {
	
	// *********************   PROBABILTY METHODS    *******************************
	// pre calculated values for small M and N
	
	private static double [] valuesFaculty = { 
			1,1,2,6,24,120,720,5040,						// faculty 0 - 7
			40320,362880,3628800,39916800,					// faculty 8 - 11
			479001600, 6227020800d,							 // faculty 12 - 13
			87178291200d, 1307674368000d, 20922789888000d,  //faculty 14 - 16
			355687428096000d, 6402373705728000d, 			 // faculty 17 - 18
			121645100408832000d, 	 // faculty 19
			2432902008176640000d };  // faculty 20


	/**
	 * Indexed as [M][k] for M from 0 to 20 and k from 0 to 5; -1 marks k > M.
	 */
	private static double [][] valuesNfromM = {
			{ 1,-1,-1,-1,-1,-1 }, 	// M=0,
			{ 1,1,-1,-1,-1,-1 }, 	// M=1,
			{ 1,2,1,-1,-1,-1 }, 	// M=2,
			{ 1,3,3,1,-1,-1 }, 		// M=3,
			{ 1,4,6,4,1,-1 }, 		// M=4,
			{ 1,5,10,10,5,1 }, 		// M=5,
			{ 1,6,15,20,15,6 }, 	// M=6,
			{ 1,7,21,35,35,21 }, 	// M=7,
			{ 1,8,28,56,70,56 }, 	// M=8,
			{ 1,9,36,84,126,126 }, 	// M=9,
			{ 1,10,45,120,210,252 }, 	// 	M=10,
			{ 1,11,55,165,330,462 }, 	// 	M=11,	
			{ 1,12,66,220,495,792 }, 	//	M=12,
			{ 1,13,78,286,715,1287 }, 	// 	M=13,
			{ 1,14,91,364,1001,2002 }, 	// 	M=14,
			{ 1,15,105,455,1365,3003 }, 	// 	M=15,
			{ 1,16,120,560,1820,4368 }, 	// 	M=16,
			{ 1,17,136,680,2380,6188 }, 	// 	M=17,
			{ 1,18,153,816,3060,8568 }, 	// 	M=18,
			{ 1,19,171,969,3876,11628 }, 	// 	M=19,
			{ 1,20,190,1140,4845,15504 }}; 	//	M=20	
	
	
	public static double faculty(int val) {
		// There is no range check: values outside 0 to 20 throw ArrayIndexOutOfBoundsException.
		return valuesFaculty[val];
	}
	
	public static double nFromM(int m, int n) {
		// The arguments are swapped on purpose: this gives C(n, m) as valuesNfromM[n][m]. It only
		// covers m ≤ 5 and n ≤ 20.
		return valuesNfromM[n][m];
	}
	
	//use this metode to calculate N from M for 0 bis 20
	public static double calculateNfromM(int m, int n) {
		double calc;
		
		if ( m > n ) {
			return -1;
		}
		
		if ( m < 0 ||n < 0) {
			return -1;
		}
		
		if ( n > 20 ) {
			return -1;
		}
		
		// For example, m=2 and n=5 gives 120 / (6*2) = 10.
		calc= faculty(n-m) * faculty(m);
		calc =(faculty(n)) / calc;
		return (calc);
	}
	
	//use m from n to calculate at least 1
	public static double getProbAtLeast1(int n, int m, int castAll) {
		double retVal=0D;
		double x;

		// calculate 1 - P(0)
		for (int i=1; i<= castAll && i<= m; i++) {
			x=nFromM(i, castAll) * nFromM(m-i, n-castAll);

			// A negative table value means the combination is out of range, so this returns 1 at
			// once.
			if ( x < 0D  )  {
				retVal=1D;
				return retVal;
			} else {
				retVal += x;
			}
		}
		retVal = retVal / nFromM( m, n);
		return (retVal);
	}
	
	//use m from n to calculate at least 2
	public static double getProbAtLeast2(int n, int m, int castAll) {
		double retVal=0D;
		
		// A negative table value marks a combination out of range, which counts as 0.
		for (int i=2; i<= castAll && i<= m; i++) {
			retVal +=  Math.max(0D, nFromM( i, castAll) * nFromM(m-i, n-castAll));
		}
		retVal = retVal / nFromM( m, n);
		return (retVal);
	}
	
	//use m from n to calculate the probability of exactly val
	public static double getProbExactN(int n, int m, int castAll, int val) {
		double retVal=0D;
		
		if ( castAll < val ) {
			return (0);
		} 
		
		if ( m < val ) {
			return (0);
		} 
		
		retVal=nFromM(val, castAll);
		retVal *= Math.max(0D, nFromM(m-val, n-castAll));
		retVal /= nFromM( m, n);

		return (retVal);
	}
	
	//use m from n to calculate at least 1 of 2 kinds
	public static double getProbAtLeast1of2kinds(int n, int m, int castAll1, int castAll2) {
		double retVal=0D;
		
		for (int i=1; i <= castAll1 && i <= m; i++) {
			// This conditions on drawing exactly i of the first kind, then asks for at least one
			// of the second kind among the rest, drawn from the cards not of the first kind.
			retVal += getProbExactN(n,m,castAll1,i) * getProbAtLeast1(n-castAll1,m-i,castAll2);
		}
		
		return (retVal);
	}		
	
	// calculate the faculty of a value
	// calculates the real value, limited to 20 because of overflow
	public static double calculateFaculty(int n){
		long result = 1;
		int i;
		double retVal;

		// 21! overflows a long, so the accepted range is 0 to 20 and -1 is the error value.
		if ( n > 20 ) {
			return -1 ;
		}
		
		if ( n < 0 ) { 
			return -1 ;
		}
		
	    for (  i = 2; i <= n; i++)
	        result = result * i;      // for long range use (1,2 .. 20+)
	    
	    retVal = result;
		return (  retVal );
	}


}
