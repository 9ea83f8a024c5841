// Stand-in for the AMap SDK class SuggestionCity (no engine here): a city suggested when a search finds nothing; the local data has one city, so none is ever made.
package com.amap.api.services.core;

public class SuggestionCity {
}
