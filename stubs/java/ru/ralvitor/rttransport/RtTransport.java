// Stand-in for the maker's transport interface, which no registry serves; the library calls none of its members.
package ru.ralvitor.rttransport;

public interface RtTransport {
}
