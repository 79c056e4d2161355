/*
 * List set operations that return null when either input list is null.
 */
package com.alsalin.news.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
	
	/**
	 * Keeps list1 in full, duplicates included, then adds each list2 item not yet present by
	 * equals. Cost grows with the product of the two list sizes.
	 */
	public static <E> List<E> union(List<E> list1, List<E> list2) {
		if(list1 == null || list2 == null) {
			return null;
		}
		List<E> union = new ArrayList<E>();
		union.addAll(list1);
		for(E item : list2) {
			if(!union.contains(item)) {
				union.add(item);
			}
		}
		return union;
	}
	
	/**
	 * 0=just in list1 ; 1=just in list2 ; 2=in list1 and list2
	 */
	public static <E> SparseArray<List<E>> partitionByMembership(List<E> list1, List<E> list2) {
		if(list1 == null || list2 == null) {
			return null;
		}
		SparseArray<List<E>> partition = new SparseArray<List<E>>();
		List<E> inList1 = new ArrayList<E>();
		List<E> inList2 = new ArrayList<E>();
		List<E> inList1andList2 = new ArrayList<E>();
		// Each union element lies in at least one list, so exactly one branch matches. For
		// example, [a,b] and [b,c] give 0:[a], 1:[c], 2:[b].
		List<E> union = union(list1, list2);
		for(E e : union) {
			if(list1.contains(e) && (!list2.contains(e))) {
				inList1.add(e);
			}else if((!list1.contains(e)) && list2.contains(e)) {
				inList2.add(e);
			}else if(list1.contains(e) && list2.contains(e)) {
				inList1andList2.add(e);
			}
		}
		partition.append(0, inList1);
		partition.append(1, inList2);
		partition.append(2, inList1andList2);
		return partition;
	}
	
	
	
}
