/*
 * Holds two nullable rates, Prorata and SubProrata. The fields start with capitals, but the
 * accessors use the usual names, so bean tools see prorata and subProrata.
 */
package com.brivinia.merchant.VO;

public class CommissionCommon {
	
	
	private Double Prorata;
	
	private Double SubProrata;

	public Double getProrata() {
		return Prorata;
	}

	public void setProrata(Double prorata) {
		Prorata = prorata;
	}

	public Double getSubProrata() {
		return SubProrata;
	}

	public void setSubProrata(Double subProrata) {
		SubProrata = subProrata;
	}
	
	

}
