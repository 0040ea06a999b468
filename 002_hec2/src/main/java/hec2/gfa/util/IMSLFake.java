package hec2.gfa.util;
/* SKELETON */
public class IMSLFake {}
