/*
 * Two horizontal directions that choose where a topic tile slides.
 */
package com.alsalin.news.adapter;

enum Direction {
    LEFT,
    RIGHT,
}
