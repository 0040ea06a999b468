package hec2.gfa.model.sample;
/* SKELETON */
public class B17bOutlierTest {}
