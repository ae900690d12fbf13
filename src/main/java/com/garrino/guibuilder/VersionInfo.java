package com.garrino.guibuilder;

import com.garrino.log.Log;

/** Holds a product name and version, with the version split into
 * major, minor and patch numbers.
 */
public class VersionInfo {
   /** Product name */
   private String name;
   /** Product version (major.minor.patch) */
   private String version;
   private int major;
   private int minor;
   private int patch;
   /** Invariant seeds for initializing internal weighted hash 
    * computation. */
   final static int HASH_SEED_1 = 1618494327;
   final static int HASH_SEED_2 = 1988662595;
   final static int HASH_SEED_3 = 305488017;
   final static int HASH_SEED_4 = -2027338904;


   /** Set up version information.
    * @param name product name
    * @param version product version (major.minor.patch).
    */
   public VersionInfo( String name, String version) {
      this.name = name;
      this.version = version;
      parseVersion();
   }

   /** Compute and return a hash string from the specified seed
    * string.
    * @param seed seed value used to generate hash
    * @return the four hash values written as concatenated decimal numbers
    */
   public String checksum( String seed) {
      return computeHash(seed);
   }


   /** Get name. */
   public String getName() {
      return name;
   }

   /** Get version string. */
   public String getVersion() {
      return version;
   }

   public int getMajor() { return major; }
   public int getMinor() { return minor; }
   public int getPatch() { return patch; }

   private int parseVersionPart( String part) {
      int value = 0;
      try {
         value = Integer.parseInt(part);
      }
      catch ( NumberFormatException ex) {
         // Log, and return 0
         Log.logException(ex);
      }
      return value;
   }

   private void parseVersion() {
      int major = 0;
      int minor = 0;
      int patch = 0;
      int idx = version.indexOf('.');
      if ( idx >= 0) {
         major = parseVersionPart(version.substring(0,idx));
         String rest = version.substring(idx+1);
         idx = rest.indexOf('.');
         if ( idx >= 0) {
            minor = parseVersionPart(rest.substring(0,idx));
            String p2 = rest.substring(idx+1);
            if (p2.length() != 0) {
               patch = parseVersionPart(p2);
            }
         } else {
            // Only 'major.minor'
            minor = parseVersionPart(rest);
         }
      } else {
         // Only a major number
         major = parseVersionPart(version);
      }
      this.major = major;
      this.minor = minor;
      this.patch = patch;
   }
   private String computeHash(String seed) {
      int a1, a2, a3, a4;
      int m, p, q, r;
      int length = seed.length();
      byte[] data = seed.getBytes();
      int sentinel = 0;
      for (int ii=0; ii<length; ++ii) {
         sentinel += new Byte(data[ii]).intValue();
      }
      switch (sentinel % 4) {
      case 0:
         a1 = HASH_SEED_2;
         a2 = HASH_SEED_3;
         a3 = HASH_SEED_4;
         a4 = HASH_SEED_1;
         break;
      case 1:
         a1 = HASH_SEED_1;
         a2 = HASH_SEED_3;
         a3 = HASH_SEED_3;
         a4 = HASH_SEED_2;
         break;
      case 2:
         a1 = HASH_SEED_4;
         a2 = HASH_SEED_2;
         a3 = HASH_SEED_1;
         a4 = HASH_SEED_3;
         break;
      case 3:
         a1 = HASH_SEED_3;
         a2 = HASH_SEED_2;
         a3 = HASH_SEED_1;
         a4 = HASH_SEED_4;
         break;
      default:
         a1 = a2 = a3 = a4 = 0; // Negative byte sum
         break;
      }

      // Process all bytes of the data block
      for (int ix = 0; ix<length; ++ix) {
         // Get 3 bytes from the data at p, q, and r
         p = new Byte(data[(ix+0)%length]).intValue();
         q = new Byte(data[(ix+1)%length]).intValue();
         r = new Byte(data[(ix+2)%length]).intValue();

         switch (ix % 4) {
         case 0:
            m = ((p & q) | ((~p) & r));
            break;
         case 1:
            m = (p ^ q ^ r);
            break;
         case 2:
            m = ((p & q) | (p & r) | (q & r));
            break;
         case 3:
            m = (p ^ q ^ r);
            break;
         default:
            m = 0;
            break;
         }

         a1 = ((a1 ^ (m << 8 * ((p + q + r + m) % 4))) & 0x7FFFFFFF);
         a2 = ((a2 ^ (m << 8 * ((2 * p + q + r + m * m) % 4))) & 0x7FFFFFFF);
         a3 = ((a3 ^ (m << 8 * ((p + (r * q) + r + (2 * m)) % 4))) & 0x7FFFFFFF);
         a4 = ((a4 ^ (m << 8 * ((p + q + r + m) % 4))) & 0x7FFFFFFF);
      } // for

      // Build the checksum string from 4 results
      StringBuffer checksum = new StringBuffer();
      checksum.append(new Integer(a1).toString());
      checksum.append(new Integer(a2).toString());
      checksum.append(new Integer(a3).toString());
      checksum.append(new Integer(a4).toString());
      return checksum.toString();
   }

} // VersionInfo
