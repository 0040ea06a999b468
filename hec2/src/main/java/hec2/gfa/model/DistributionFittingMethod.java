/*
 * Wraps the rma.stats fitting methods in an enum and decides which goodness-of-fit tests and
 * statistics apply to each method. It also filters the enum's constants by a blacklist read from
 * the system property FittingMethod.Blacklist.
 */
package hec2.gfa.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import rma.stats.AbstractContDist;
import rma.stats.GoodnessOfFittingTests;
import rma.stats.GoodnessOfFittingTestsStatistic;

public enum DistributionFittingMethod {
	ProductMoments(AbstractContDist.FittingMethod.ProductMoments),
	LinearMoments(AbstractContDist.FittingMethod.LinearMoments),
	MaximumLikelihood(AbstractContDist.FittingMethod.MaximumLikelihood);
	
	// Wraps the rma.stats version of the fitting method.
	private final AbstractContDist.FittingMethod _method;

	private DistributionFittingMethod(AbstractContDist.FittingMethod method) {
		_method = method;
	}

	@Override
	public String toString() {
		return _method.toString() ;
	}

	public AbstractContDist.FittingMethod getFittingMethod() {
		return _method;
	}

	/**
	 * Maximum likelihood keeps every non-blacklisted statistic. Product and linear moments keep
	 * all of them except the Akaike and Bayesian information criteria. A null method matches
	 * neither branch, so the result is null.
	 */
	public static GoodnessOfFittingTestsStatistic[] getTestStatsForFitMethod(DistributionFittingMethod method) {
		
		GoodnessOfFittingTestsStatistic[] retval = null;
		
		GoodnessOfFittingTestsStatistic[] tests = GoodnessOfFittingTestsStatistic.getNonBlackListedValues();
		
		if (MaximumLikelihood.equals(method)) {
			retval = tests;
		}
		else if (ProductMoments.equals(method) || LinearMoments.equals(method)) {
			//Filter out akaike and bayesian IC, which can't be used
			//with product moment or linear moment fitting methods
			List<GoodnessOfFittingTestsStatistic> stats = new ArrayList<>();
			for (GoodnessOfFittingTestsStatistic stat : tests) {
				if (!stat.equals(GoodnessOfFittingTestsStatistic.AKAIKEIC)
						&& !stat.equals(GoodnessOfFittingTestsStatistic.BAYESIANIC)) {
					stats.add(stat);
				}
				retval = stats.toArray(new GoodnessOfFittingTestsStatistic[stats.size()]);
			}
		}
		return retval;
	}
	
	/**
	 * This method applies the same filtering as getTestStatsForFitMethod, but to the
	 * GoodnessOfFittingTests values.
	 */
	public static GoodnessOfFittingTests[] getTestForFitMethod(DistributionFittingMethod method) {
		
		GoodnessOfFittingTests[] retval = null;
		
		GoodnessOfFittingTests[] tests = GoodnessOfFittingTests.getNonBlackListedValues();
		
		if (MaximumLikelihood.equals(method)) {
			retval = tests;
		}
		else if (ProductMoments.equals(method) || LinearMoments.equals(method)) {
			//Filter out akaike and bayesian IC, which can't be used
			//with product moment or linear moment fitting methods
			List<GoodnessOfFittingTests> stats = new ArrayList<>();
			for (GoodnessOfFittingTests stat : tests) {
				if (!stat.equals(GoodnessOfFittingTests.AKAIKEIC)
						&& !stat.equals(GoodnessOfFittingTests.BAYESIANIC)) {
					stats.add(stat);
				}
				retval = stats.toArray(new GoodnessOfFittingTests[stats.size()]);
			}
		}
		return retval;
	}


	public static DistributionFittingMethod[] getNonBlacklistedValues() {
		// The property is a comma-separated list of constant names, matched after trimming and
		// lower-casing each entry. For example, "MaximumLikelihood, linearmoments" leaves only
		// ProductMoments. When the property is unset, splitting "" yields a single empty entry
		// that matches no name, so all three constants are returned in declaration order.
		String blacklistedMethods = System.getProperty("FittingMethod.Blacklist");
		if(blacklistedMethods == null)
			blacklistedMethods = "";
		
		List<String> blackListedMethods = Arrays.asList(blacklistedMethods.split(","))
												.stream()
												.map(test -> test.trim().toLowerCase())
												.collect(Collectors.toList());
		return Arrays.stream(DistributionFittingMethod.values())
				.filter(method -> !blackListedMethods.contains(method.name().toLowerCase()))
				.toArray(DistributionFittingMethod[]::new);
	}

}
