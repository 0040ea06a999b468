package hec2.gfa.model;
/* SKELETON */
public class OrderStatsLimit {}
