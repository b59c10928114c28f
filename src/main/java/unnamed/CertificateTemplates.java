/*
 * Builds, once in a static initializer, the ASN.1 adapter tree for X.509 certificates and
 * publishes the pieces other code needs as constants. Small adapters for times, algorithm
 * identifiers, names, general names and extensions are composed into larger sequences. Each named
 * sequence pairs a decompose hook with a construct hook that convert between the model object and
 * its ordered member values. Members are listed in DER order, so the order of each array decides
 * the encoding, and shared adapters such as the algorithm identifier and the name are reused in
 * several places.
 */
package unnamed;

public abstract class CertificateTemplates {
    public static final Asn1BasicAdapter certificate;
    public static final Asn1BasicAdapter tbsCertificate;
    public static final Asn1BasicAdapter basicConstraintsType;
    public static final Asn1BasicAdapter dnsName;
    public static final Asn1BasicAdapter ipAddress;
    public static final Asn1BasicAdapter subjectAltName;
    public static final Asn1BasicAdapter rdnSequence;
    public static final Asn1BasicAdapter subjectPublicKeyInfo;

    static {
        Asn1ModeAdapter utcTime = new Asn1ModeAdapter(1);
        // Validity holds two members, the start and the end time, and both use the same time
        // adapter.
        Asn1BasicAdapter validity = Asn1Adapters.sequence("Validity", new Asn1Adapter[]{utcTime, utcTime}, CertificateCodecs.VALIDITY_DECOMPOSE, CertificateCodecs.VALIDITY_CONSTRUCT);
        Asn1HintAdapter algorithmParams = new Asn1HintAdapter(1, DerLambda.ADAPTER_17);
        Asn1BasicAdapter objectIdentifier = Asn1Adapters.OBJECT_IDENTIFIER;
        Asn1Adapter[] values = {Asn1BasicAdapter.copyWith(objectIdentifier, 0, 0L, false, null, true, 63), algorithmParams};
        Asn1BasicAdapter algoIdentifier = Asn1Adapters.sequence("AlgorithmIdentifier", values, DerLambda.ADAPTER_15, DerLambda.ADAPTER_16);
        Asn1BasicAdapter booleanAdapter = Asn1Adapters.BOOLEAN;
        Asn1BasicAdapter integerAdapter = Asn1Adapters.INTEGER_AS_LONG;
        // BasicConstraints: the boolean is optional with FALSE as its default, and the integer is
        // optional with no default, so an absent value decodes as null.
        basicConstraintsType = Asn1Adapters.sequence("BasicConstraints", new Asn1Adapter[]{booleanAdapter.optional(Boolean.FALSE), integerAdapter.optional(null)}, DerLambda.ADAPTER_20, DerLambda.ADAPTER_21);
        // Context tag 2 marks the DNS-name choice of a GeneralName, and tag 7 marks the IP-address
        // choice.
        dnsName = Asn1BasicAdapter.withTag(Asn1Adapters.IA5_STRING, 2L);
        Asn1BasicAdapter octetString = Asn1Adapters.OCTET_STRING;
        ipAddress = Asn1BasicAdapter.withTag(octetString, 7L);
        Asn1Adapter[] generalNames = new Asn1Adapter[3];
        generalNames[0] = dnsName;
        generalNames[1] = ipAddress;
        // Any other GeneralName choice falls back to a raw value, so unrecognised forms still
        // decode instead of failing.
        generalNames[2] = Asn1Adapters.ANY_VALUE;
        // The raw-value adapter is kept so that attribute values in names can reuse it as their
        // last resort.
        Asn1ModeAdapter anyValue = (Asn1ModeAdapter) generalNames[2];
        subjectAltName = CommonUtils.asSequenceOf(new Asn1HintAdapter(0, generalNames));
        // The extension value is wrapped in an explicit OCTET STRING, and its inner content is
        // chosen through its own hint adapter.
        Asn1BasicAdapter extensionValue = new Asn1HintAdapter(1, DerLambda.ADAPTER_26).withExplicitBox(octetString.tagClass, octetString.tag, Boolean.FALSE);
        Asn1BasicAdapter extensionEntry = Asn1Adapters.sequence("Extension", new Asn1Adapter[]{Asn1BasicAdapter.copyWith(objectIdentifier, 0, 0L, false, null, true, 63), booleanAdapter.optional(Boolean.FALSE), extensionValue}, DerLambda.ADAPTER_24, DerLambda.ADAPTER_25);
        Asn1Adapter[] attributeMembers = new Asn1Adapter[2];
        attributeMembers[0] = objectIdentifier;
        // Attribute values map String to UTF8String, Void to PrintableString, and any other value
        // to the raw adapter.
        attributeMembers[1] = new Asn1AnyAdapter(null, false, new Pair[]{new Pair(Reflection.getOrCreateKotlinClass(String.class), Asn1Adapters.UTF8_STRING), new Pair(Reflection.getOrCreateKotlinClass(Void.class), Asn1Adapters.PRINTABLE_STRING), new Pair(Reflection.getOrCreateKotlinClass(Asn1AnyValue.class), anyValue)});
        // A name is a SEQUENCE OF sets (universal tag 17 is SET) of type-and-value pairs.
        rdnSequence = CommonUtils.asSequenceOf(CommonUtils.asCollectionOf(Asn1Adapters.sequence("AttributeTypeAndValue", attributeMembers, DerLambda.ADAPTER_18, DerLambda.ADAPTER_19), "SET OF", 0, 17L));
        Asn1Adapter[] nameMembers = {rdnSequence};
        Asn1HintAdapter name = new Asn1HintAdapter(0, nameMembers);
        Asn1BasicAdapter bitString = Asn1Adapters.BIT_STRING;
        subjectPublicKeyInfo = Asn1Adapters.sequence("SubjectPublicKeyInfo", new Asn1Adapter[]{algoIdentifier, bitString}, DerLambda.ADAPTER_29, CertificateCodecs.SUBJECT_PUBLIC_KEY_INFO_CONSTRUCT);
        Asn1Adapter[] logConfigId = new Asn1Adapter[10];
        // Version uses explicit context tag 0 (class 128 is context-specific) and defaults to 0,
        // so an omitted version decodes as 0.
        logConfigId[0] = CommonUtils.wrapExplicit(integerAdapter, 128, 0L, null).optional(0L);
        // The serial number decodes as a BigInteger because X.509 serials may be longer than a
        // long.
        logConfigId[1] = Asn1Adapters.INTEGER_AS_BIG_INTEGER;
        logConfigId[2] = algoIdentifier;
        logConfigId[3] = name;
        logConfigId[4] = validity;
        logConfigId[5] = name;
        logConfigId[6] = subjectPublicKeyInfo;
        // Implicit tags 1 and 2 tell the two optional unique-ID bit strings apart, and each
        // decodes as null when absent.
        logConfigId[7] = Asn1BasicAdapter.withTag(bitString, 1L).optional(null);
        logConfigId[8] = Asn1BasicAdapter.withTag(bitString, 2L).optional(null);
        // Extensions sit under explicit context tag 3 and default to the empty value when missing.
        logConfigId[9] = CommonUtils.wrapExplicit(CommonUtils.asSequenceOf(extensionEntry), 128, 3L, null).optional(EmptyDefaults.INSTANCE);
        Asn1BasicAdapter i = Asn1Adapters.sequence("TBSCertificate", logConfigId, CertificateCodecs.TBS_CERTIFICATE_DECOMPOSE, CertificateCodecs.TBS_CERTIFICATE_CONSTRUCT);
        tbsCertificate = i;
        // A certificate is the TBS part, the signature algorithm and the signature bits, in that
        // order.
        certificate = Asn1Adapters.sequence("Certificate", new Asn1Adapter[]{i, algoIdentifier, bitString}, DerLambda.ADAPTER_22, DerLambda.ADAPTER_23);
        Asn1Adapters.sequence("PrivateKeyInfo", new Asn1Adapter[]{integerAdapter, algoIdentifier, octetString}, DerLambda.ADAPTER_27, DerLambda.ADAPTER_28);
    }
}
