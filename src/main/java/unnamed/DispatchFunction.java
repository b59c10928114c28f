/*
 * Packs many small deferred computations into one class. The caseId picks a branch, and that
 * branch casts receiver and argument to whatever types it needs. invoke is the single entry point:
 * it handles some ids inline and hands the rest to applyAnnotations, createDescriptor,
 * builtInType, invokeList or invokeVoid, which switch on the same id again. The branches cover SQL
 * driver access, looking up functions by JVM signature, building type descriptors and scopes,
 * serializer descriptors and name maps, and reading values from a token stream. Any throwable
 * raised inside invoke leaves it unchanged through rethrow.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DispatchFunction extends Lambda implements CurDataFactory {
   /**
    * Must match an id the dispatching method knows. Ids a helper does not list fall to that
    * helper's default branch, so id 13 in applyAnnotations or id 24 in createDescriptor runs the
    * default code.
    */
   public final int caseId;
   /**
    * Untyped on purpose: each branch casts receiver and argument itself, so a value of the wrong
    * type fails with ClassCastException only when that branch runs.
    */
   public final Object receiver;
   public final Object argument;

   public DispatchFunction(int id, Object receiver, Object argument) {
      super(0);
      this.caseId = id;
      this.receiver = receiver;
      this.argument = argument;
   }

   /**
    * Reached from invoke for ids 12 and 13. Both merge the context's lazily computed qualifiers
    * with extra annotations through the qualifier resolver. Id 12 reads the annotations from an
    * AnnotatedOwner, while id 13 takes the argument as the annotations themselves.
    */
   public final EnumMapWrapper applyAnnotations() {
      int id = this.caseId;
      Object argument = this.argument;
      Object receiver = this.receiver;
      switch (id) {
         case 12: {
            ResolverContext context = (ResolverContext)receiver;
            Annotations additionalAnnotations = ((AnnotatedOwner)argument).getAnnotations();
            RuntimeIntrinsics.checkNotNullParameter(context, "<this>");
            RuntimeIntrinsics.checkNotNullParameter(additionalAnnotations, "additionalAnnotations");
            // getValue forces the lazy qualifiers the first time any branch asks for them.
            return ((ResolverComponents)context.components).qualifierResolver.mergeQualifiers((EnumMapWrapper)((Lazy)context.qualifiers).getValue(), additionalAnnotations);
         }
         default: {
            ResolverContext context = (ResolverContext)receiver;
            Annotations additionalAnnotations = (Annotations)argument;
            RuntimeIntrinsics.checkNotNullParameter(context, "<this>");
            RuntimeIntrinsics.checkNotNullParameter(additionalAnnotations, "additionalAnnotations");
            return ((ResolverComponents)context.components).qualifierResolver.mergeQualifiers((EnumMapWrapper)((Lazy)context.qualifiers).getValue(), additionalAnnotations);
         }
      }
   }

   /**
    * Reached for ids 21, 23 and 24. Each returns a descriptor named or supplied through receiver.
    */
   public final SerialDescriptor createDescriptor() {
      int id = this.caseId;
      Object argument = this.argument;
      Object receiver = this.receiver;
      switch (id) {
         case 21:
            // Sealed-kind descriptor with no type-parameter descriptors; its body comes from a
            // SealedDescriptorBuilder wrapping the sealed serializer.
            return RuntimeIntrinsics.buildSerialDescriptor((String)receiver, SealedKinds.KIND, new SerialDescriptor[0], new SealedDescriptorBuilder((SealedClassSerializer)argument, 1));
         case 23: {
            EnumValuesSerializer serializer = (EnumValuesSerializer)receiver;
            // A descriptor already stored on the serializer wins. Otherwise one element is added
            // per enum constant, in array order and named by name(). Two constants A and B give a
            // builder of size 2 with elements "A" and "B".
            SerialDescriptor descriptor = (SerialDescriptor)serializer.descriptorOverride;
            if (descriptor == null) {
               String name = (String)argument;
               Enum[] values = (Enum[])serializer.values;
               EnumDescriptorBuilder builder = new EnumDescriptorBuilder(name, values.length);
               descriptor = builder;
               for (Enum value : values) {
                  builder.addElement(value.name(), false);
               }
            }
            return descriptor;
         }
         default:
            // Id 24 ends here: a structure-kind descriptor whose body is filled by an
            // IndexedBuilder holding the enum serializer.
            return RuntimeIntrinsics.buildSerialDescriptor((String)receiver, StructureKinds.KIND, new SerialDescriptor[0], new IndexedBuilder(2, (EnumValuesSerializer)argument));
      }
   }

   /**
    * Reached for ids 8 and 11. Both return the default type of a class found in a module.
    */
   public final SimpleKotlinType builtInType() {
      int id = this.caseId;
      Object argument = this.argument;
      Object receiver = this.receiver;
      switch (id) {
         case 8: {
            InterfaceTypeFactory factory = (InterfaceTypeFactory)receiver;
            PropertyReference[] properties = InterfaceTypeFactory.delegatedProperties;
            ModuleInfo module = factory.getModuleHolder().module;
            FunctionInterfaceFactory.Companion.getClass();
            // Id 8 looks up the class with FunctionInterfaceFactory.CLASS_ID in the holder's
            // module, passing a NotFoundClassFactory built from the storage manager and that same
            // module.
            return Coroutines.findClass(module, FunctionInterfaceFactory.CLASS_ID, new NotFoundClassFactory((StorageManager)argument, factory.getModuleHolder().module)).getDefaultType();
         }
         default: {
            // Id 11 resolves a built-in class by the fqName given in argument. A null default type
            // fails the following check.
            SimpleKotlinType type = ((ResolverContext)receiver).getModule().getBuiltIns().getBuiltInClassByFqName(((TopLevelName)argument).fqName).getDefaultType();
            RuntimeIntrinsics.checkNotNullExpressionValue(type, "c.module.builtIns.getBui\u2026qName(fqName).defaultType");
            return type;
         }
      }
   }

   /**
    * Ids 4, 8, 11, 12, 13, 16 to 18 and 20 to 24 go to helper methods, ids 28 and any unlisted id
    * go to invokeVoid, and the rest run inline.
    */
   @Override
   public final Object invoke() {
      try {
         Unit unit = Unit.INSTANCE;
         int id = this.caseId;
         // Stays null unless id 1 finds an open helper; id 1 then falls back to argument.
         CloseableHandle database = null;
         Object argument = this.argument;
         Object receiver = this.receiver;
         switch (id) {
            case 0: {
               ParametersHolder holder = (ParametersHolder)receiver;
               ParameterValue value = (ParameterValue)argument;
               // Calling getClass() throws NullPointerException when holder is null, before any
               // value is added.
               holder.getClass();
               RuntimeIntrinsics.checkNotNullParameter(value, "value");
               holder.values.add(value);
               // Returns the same holder, so callers see the list with the new value appended.
               return holder;
            }
            case 1: {
               // Prefers the writable database of the driver's open helper when a helper holder
               // exists. Only when none exists or it yields null is argument used, and it must
               // then be non-null.
               OpenHelperHolder helperHolder = ((SqlDriver)receiver).openHelperHolder;
               if (helperHolder != null) {
                  database = helperHolder.getOpenHelper().getWritableDatabase();
               }
               if (database == null) {
                  database = (CloseableHandle)argument;
                  RuntimeIntrinsics.checkNotNull(database);
               }
               return database;
            }
            case 2: {
               CloseableHandle connection = ((SqlDriver)receiver).getDatabase();
               String sql = (String)argument;
               // The connection must be a FrameworkDatabase. Each call compiles the SQL again and
               // wraps it in a new statement pair.
               SQLiteStatement statement = ((FrameworkDatabase)connection).database.compileStatement(sql);
               FrameworkStatement frameworkStatement = new FrameworkStatement(statement);
               return new StatementWrapper(frameworkStatement);
            }
            case 3: {
               SignatureLookup lookup = (SignatureLookup)receiver;
               DeclarationContainer container = lookup.container;
               String name = (String)argument;
               container.getClass();
               RuntimeIntrinsics.checkNotNullParameter(name, "name");
               String signature = lookup.signature;
               RuntimeIntrinsics.checkNotNullParameter(signature, "signature");
               ArrayList matches;
               Iterable members;
               // The name "<init>" selects constructors, compared by mapped signature; any other
               // name selects functions with that identifier.
               if (RuntimeIntrinsics.areEqual(name, "<init>")) {
                  members = CollectionConversions.toList(container.getConstructorDescriptors());
                  matches = new ArrayList<>();
                  for (Object member : members) {
                     ConstructorDescriptor constructor = (ConstructorDescriptor)member;
                     String memberSignature;
                     // Only primary constructors of inline classes get a rewritten signature; all
                     // others use the mapped signature as is.
                     if (constructor.isPrimary()) {
                        DeclarationDescriptor owner = constructor.getContainingDeclaration();
                        RuntimeIntrinsics.checkNotNullExpressionValue(owner, "descriptor.containingDeclaration");
                        if (InlineClasses.isInlineClass(owner)) {
                           // Inline class constructors are compiled to "constructor-impl" methods returning the class.
                           String jvmSignature = SignatureMapper.mapSignature(constructor).asString();
                           // A mapped signature that does not have the expected prefix and void
                           // return is rejected before it is rewritten.
                           if (!(StringHelpers.startsWith(jvmSignature, "constructor-impl", false) && StringHelpers.endsWith(jvmSignature, ")V"))) {
                              throw new IllegalArgumentException("Invalid signature of " + constructor + ": " + jvmSignature);
                           }
                           // Replaces the trailing V with the class descriptor from the class id.
                           // "constructor-impl(I)V" becomes "constructor-impl(I)" followed by that
                           // descriptor, so it can match the signature being searched for.
                           String withoutReturn = StringHelpers.removeSuffix(jvmSignature, "V");
                           DeclarationDescriptor declaringClass = constructor.getContainingDeclaration();
                           RuntimeIntrinsics.checkNotNullExpressionValue(declaringClass, "descriptor.containingDeclaration");
                           ClassId classId = DescriptorUtils.getClassId(declaringClass);
                           RuntimeIntrinsics.checkNotNull(classId);
                           String className = classId.asString();
                           RuntimeIntrinsics.checkNotNullExpressionValue(className, "classId!!.asString()");
                           memberSignature = withoutReturn + JvmDescriptors.fromClassId(className);
                        } else {
                           memberSignature = SignatureMapper.mapSignature(constructor).asString();
                        }
                     } else {
                        memberSignature = SignatureMapper.mapSignature(constructor).asString();
                     }
                     // Only exact string matches are kept.
                     if (RuntimeIntrinsics.areEqual(memberSignature, signature)) {
                        matches.add(member);
                     }
                  }
               } else {
                  members = container.getFunctions(Identifier.of(name));
                  matches = new ArrayList<>();
                  for (Object member : members) {
                     if (RuntimeIntrinsics.areEqual(SignatureMapper.mapSignature((FunctionDescriptor)member).asString(), signature)) {
                        matches.add(member);
                     }
                  }
               }
               // Exactly one match is required. Zero or several matches raise ReflectionError
               // listing every member that was searched, or " no members found" when that list
               // renders empty.
               if (matches.size() != 1) {
                  String candidates = CollectionConversions.joinToString(members, "\n", null, null, ToStringFunctions.DESCRIPTOR, 30);
                  String message = StringBuilders.concat("Function '", name, "' (JVM signature: ", signature, ") not resolved in ").append(container)
                        .append(':')
                        .append(candidates.length() == 0 ? " no members found" : "\n".concat(candidates))
                        .toString();
                  throw new ReflectionError(message, 2);
               }
               return (FunctionDescriptor)CollectionConversions.single(matches);
            }
            case 4:
               return this.invokeList();
            case 5: {
               Class annotationClass = (Class)receiver;
               Map values = (Map)argument;
               StringBuilder builder = new StringBuilder();
               builder.append('@');
               builder.append(annotationClass.getCanonicalName());
               // Produces "@", then the canonical name, then the map entries joined by ", " inside
               // parentheses, each rendered by ToStringFunctions.ENTRY. A class without a
               // canonical name appends "null".
               CollectionConversions.joinTo(values.entrySet(), builder, ", ", "(", ")", ToStringFunctions.ENTRY, 48);
               String text = builder.toString();
               RuntimeIntrinsics.checkNotNullExpressionValue(text, "StringBuilder().apply(builderAction).toString()");
               return text;
            }
            case 6: {
               FunctionInterfaceFactory factory = (FunctionInterfaceFactory)receiver;
               UnaryFunction packageProvider = factory.packageProvider;
               ModuleInfo module = factory.module;
               // The package provider maps the module to the declaration that will contain the new
               // interface.
               ContainerDescriptor container = (ContainerDescriptor)packageProvider.invoke(module);
               Identifier className = FunctionInterfaceFactory.CLASS_NAME;
               ModalityKind modality = ModalityKind.ABSTRACT;
               DeclarationKind kind = DeclarationKind.INTERFACE;
               List supertypes = Coroutines.listOf(module.getBuiltIns().getAnyType());
               StorageManager storageManager = (StorageManager)argument;
               // An abstract interface whose only supertype is the module's Any type.
               InterfaceDescriptor descriptor = new InterfaceDescriptor(container, className, modality, kind, supertypes, storageManager);
               // initialize must run before the descriptor is returned; it attaches a constructor
               // built from the same storage manager and an empty set.
               descriptor.initialize(new InterfaceConstructor(storageManager, descriptor), EmptySet.INSTANCE, null);
               return descriptor;
            }
            case 7: {
               Object properties = InterfaceTypeFactory.delegatedProperties;
               BuiltInsProvider builtIns = (ReflectBuiltIns)receiver;
               BuiltInsModule builtInsModule = builtIns.getBuiltInsModule();
               RuntimeIntrinsics.checkNotNullExpressionValue(builtInsModule, "builtInsModule");
               StorageManager storageManager = (StorageManager)argument;
               // The module function is an IndexedLambda with id 12 over the built-ins provider.
               IndexedLambda moduleFunction = new IndexedLambda(12, builtIns);
               return new InterfaceTypeFactory(builtInsModule, storageManager, moduleFunction);
            }
            case 8:
               return this.builtInType();
            case 9: {
               LazyClassDescriptor owner = (LazyClassDescriptor)receiver;
               ClassDescriptor outerClass = (ClassDescriptor)argument;
               owner.getClass();
               ResolverContext context = owner.context;
               ResolverComponents components = (ResolverComponents)context.components;
               components.getClass();
               // Copies every component into a new ResolverComponents object, so the nested class
               // gets its own components instance with the same values.
               ResolverComponents copy = new ResolverComponents(components.storageManager, components.finder, components.binaryClassFinder, components.deserializedResolver, components.signaturePropagator, components.errorReporter, components.resolverCache, components.initializerEvaluator, components.samConversionResolver, components.sourceElementFactory, components.moduleClassResolver, components.packagePartProvider, components.supertypeLoopChecker, components.module, components.reflectionTypes, components.qualifierResolver, components.annotationResolver, components.signatureEnhancement, components.classesTracker, components.settings, components.typeChecker, components.enhancementState);
               // Reuses the outer context's type-parameter resolver and default qualifiers with
               // the copied components.
               ResolverContext copiedContext = new ResolverContext(copy, (ResolverFactory)context.typeParameterResolver, (Lazy)context.defaultQualifiers);
               ContainerDescriptor containingDeclaration = owner.getContainingDeclaration();
               RuntimeIntrinsics.checkNotNullExpressionValue(containingDeclaration, "containingDeclaration");
               // The new descriptor shares the owner's containing declaration and javaClass but
               // records argument as the outer class.
               return new LazyClassDescriptor(copiedContext, containingDeclaration, owner.javaClass, outerClass);
            }
            case 11:
               return this.builtInType();
            case 12:
               return this.applyAnnotations();
            case 13:
               return this.applyAnnotations();
            case 14: {
               Object properties = PackageScope.delegatedProperties;
               ResolverContext context = ((ScopeOwner)receiver).context;
               TypeParameterSource source = (TypeParameterSource)argument;
               return new PackageScope(context, source);
            }
            case 15: {
               ClassFinder finder = ((ResolverComponents)((ResolverContext)receiver).components).finder;
               PackageFqName packageFqName = ((JavaPackage)argument).packageFragment.fqName;
               finder.getClass();
               RuntimeIntrinsics.checkNotNullParameter(packageFqName, "packageFqName");
               // After checking that the package name is non-null, this branch always yields null.
               return null;
            }
            case 16:
               return this.invokeList();
            case 17:
               return this.invokeList();
            case 18:
               return this.invokeList();
            case 19:
               // The lazy holder's computation runs on every call, and its result is refined by
               // the receiver.
               return ((TypeRefiner)receiver).refineType((TypeMarker)((LazyTypeHolder)argument).computation.invoke());
            case 20:
               return this.invokeList();
            case 21:
               return this.createDescriptor();
            case 22: {
               // The cache's compute function builds the serializer for the given KClass, and the
               // result is wrapped in a new CacheEntry.
               KSerializer serializer = (KSerializer)((SerializerCache)receiver).compute.invoke((KClass)argument);
               return new CacheEntry(serializer);
            }
            case 23:
               return this.createDescriptor();
            case 24:
               return this.createDescriptor();
            case 25: {
               SerialDescriptor descriptor = (SerialDescriptor)receiver;
               JsonTool json = (JsonTool)argument;
               LinkedHashMap names = new LinkedHashMap<>();
               // Case folding applies only when the JSON configuration enables case-insensitive
               // enums and the descriptor has enum kind.
               boolean ignoreCase = json.configuration.caseInsensitiveEnums && RuntimeIntrinsics.areEqual(descriptor.getKind(), EnumKind.INSTANCE);
               Coroutines.checkNamingStrategy(descriptor, json);
               int count = descriptor.getElementsCount();
               for (int index = 0; index < count; index++) {
                  Iterable annotations = descriptor.getElementAnnotations(index);
                  ArrayList alternatives = new ArrayList<>();
                  for (Object annotation : annotations) {
                     if (annotation instanceof AlternativeNames) {
                        alternatives.add(annotation);
                     }
                  }
                  // Only the first AlternativeNames annotation on an element is used.
                  AlternativeNames alternativeNames = (AlternativeNames)CollectionConversions.firstOrNull(alternatives);
                  if (alternativeNames != null) {
                     String[] values = alternativeNames.names();
                     if (values != null) {
                        for (String alias : values) {
                           if (ignoreCase) {
                              alias = alias.toLowerCase(Locale.ROOT);
                              RuntimeIntrinsics.checkNotNullExpressionValue(alias, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                           }
                           // Aliases are added before the element's own name. With case folding,
                           // an element "Red" at index 0 with alias "CRIMSON" adds "crimson" and
                           // then "red", both mapped to 0.
                           Coroutines.putAlternativeName(names, descriptor, alias, index);
                        }
                     }
                  }
                  String lowerName;
                  if (ignoreCase) {
                     lowerName = descriptor.getElementName(index).toLowerCase(Locale.ROOT);
                     RuntimeIntrinsics.checkNotNullExpressionValue(lowerName, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                  } else {
                     lowerName = null;
                  }
                  // Without case folding the element's own name is not added, so only aliases
                  // appear in the map.
                  if (lowerName != null) {
                     Coroutines.putAlternativeName(names, descriptor, lowerName, index);
                  }
               }
               Map result = names;
               // An empty result is replaced by the shared EmptyMap instance.
               return result.isEmpty() ? EmptyMap.INSTANCE : result;
            }
            case 26: {
               SerialDescriptor descriptor = (SerialDescriptor)receiver;
               int count = descriptor.getElementsCount();
               String[] names = new String[count];
               // A descriptor with no elements returns the empty array here.
               if (count > 0) {
                  descriptor.getElementName(0);
                  ObjectChecks.verify(argument);
                  // Reaching this point always throws.
                  throw null;
               }
               return names;
            }
            case 27: {
               ArrayList values = new ArrayList<>();
               CompositeReader reader;
               while (true) {
                  // The list size is read again on each pass. The loop runs once per reader, in
                  // array order, all reading from the same token reader.
                  int size = values.size();
                  reader = (CompositeReader)receiver;
                  ValueReader[] readers = reader.readers;
                  if (size >= readers.length) {
                     break;
                  }
                  values.add(readers[values.size()].read((TokenReader)argument));
               }
               TokenReader tokens = (TokenReader)argument;
               // Every token must be consumed by the readers. Any leftover token raises
               // ProtocolException naming that token and the reader.
               if (tokens.peekToken() != null) {
                  throw new ProtocolException("unexpected " + tokens.peekToken() + " at " + tokens);
               }
               // The factory receives the values in reader order.
               return reader.factory.invoke(values);
            }
            case 28:
               // Ids 28 and any unlisted id share invokeVoid and return Unit.
               this.invokeVoid();
               return unit;
            default:
               this.invokeVoid();
               return unit;
         }
      } catch (Throwable thrown) {
         // rethrow throws the original throwable itself. The throw statement only satisfies the
         // compiler, and it lets the checked ProcessingException from invokeVoid pass even though
         // invoke declares none.
         throw rethrow(thrown);
      }
   }

   /**
    * Handles ids 4, 16, 17, 18 and 20, the last through the default branch.
    */
   public final List invokeList() {
      List result = EmptyList.INSTANCE;
      int id = this.caseId;
      Object argument = this.argument;
      Object receiver = this.receiver;
      switch (id) {
         case 4: {
            ReflectType reflectType = (ReflectType)receiver;
            List arguments = reflectType.type.getArguments();
            // A type with no arguments keeps the shared EmptyList.
            if (!arguments.isEmpty()) {
               // One lazy list of parameter types is shared by every argument's supplier. In
               // PUBLICATION mode several threads may compute it, but all of them see one stored
               // value.
               Lazy parameterTypes = LazyFactory.lazy(ThreadSafetyMode.PUBLICATION, new ReflectTypeLambda(reflectType, 0));
               CurDataFactory computeJavaType = (CurDataFactory)argument;
               int capacity = CollectionSizes.sizeOrDefault(arguments, 10);
               ArrayList projections = new ArrayList<>(capacity);
               Iterator iterator = arguments.iterator();
               int index = 0;
               while (iterator.hasNext()) {
                  Object item = iterator.next();
                  int next = index + 1;
                  // A negative index means the counter overflowed past Integer.MAX_VALUE elements.
                  if (index < 0) {
                     Coroutines.throwIndexOverflow();
                     throw null;
                  }
                  TypeProjection projection = (TypeProjection)item;
                  TypeArgument typeArgument;
                  if (projection.isStarProjection()) {
                     typeArgument = TypeArgument.STAR;
                  } else {
                     Object properties = ReflectType.delegatedProperties;
                     KotlinType projectionType = projection.getType();
                     RuntimeIntrinsics.checkNotNullExpressionValue(projectionType, "typeProjection.type");
                     // A Java-type supplier is attached only when argument is non-null; otherwise
                     // each argument's ReflectType gets null.
                     ArgumentTypeSupplier supplier = computeJavaType == null ? null : new ArgumentTypeSupplier(reflectType, index, parameterTypes);
                     ReflectType argumentType = new ReflectType(projectionType, supplier);
                     // Projection kind ordinals 0, 1 and 2 map to INVARIANT, IN and OUT. Any other
                     // ordinal throws NoBranchError.
                     int ordinal = projection.getProjectionKind().ordinal();
                     if (ordinal != 0) {
                        if (ordinal != 1) {
                           if (ordinal != 2) {
                              throw new NoBranchError(0);
                           }
                           Object star = TypeArgument.STAR;
                           VarianceKind variance = VarianceKind.OUT;
                           typeArgument = new TypeArgument(variance, argumentType);
                        } else {
                           Object star = TypeArgument.STAR;
                           VarianceKind variance = VarianceKind.IN;
                           typeArgument = new TypeArgument(variance, argumentType);
                        }
                     } else {
                        Object star = TypeArgument.STAR;
                        VarianceKind variance = VarianceKind.INVARIANT;
                        typeArgument = new TypeArgument(variance, argumentType);
                     }
                  }
                  projections.add(typeArgument);
                  index = next;
               }
               result = projections;
            }
            return result;
         }
         case 16: {
            DeserializationContext context = ((TypeDeserializer)receiver).context;
            // Loads the annotations of the proto type parameter, resolving names through the
            // context's name resolver.
            return context.components.annotationLoader.loadTypeParameterAnnotations((ProtoTypeParameter)argument, context.nameResolver);
         }
         case 17: {
            DeserializedClass owner = (DeserializedClass)receiver;
            // Copies the loaded enum-entry annotations into a list.
            return CollectionConversions.toList(owner.context.components.annotationLoader.loadEnumEntryAnnotations(owner.protoContainer, (ProtoEnumEntry)argument));
         }
         case 18: {
            ((AnnotationLoaderBase)receiver).getClass();
            ((AnnotationTarget)argument).resolve();
            TypeAttributeSet attributes = TypeAttributes.EMPTY;
            RuntimeIntrinsics.checkNotNullParameter(null, "<this>");
            throw null;
         }
         default: {
            // A null lazy list leaves result as EmptyList, so the refined list is then empty.
            List value = (List)((LazySupertypes)receiver).lazyTypes.getValue();
            if (value != null) {
               result = value;
            }
            TypeRefiner refiner = (TypeRefiner)argument;
            int capacity = CollectionSizes.sizeOrDefault(result, 10);
            ArrayList refined = new ArrayList<>(capacity);
            Iterator iterator = result.iterator();
            while (iterator.hasNext()) {
               // Each supertype is refined into a new list. The lazy list itself is not changed.
               refined.add(((UnwrappedType)iterator.next()).refine(refiner));
            }
            return refined;
         }
      }
   }

   /**
    * Handles id 28 and, through the default branch, every id invoke does not list.
    */
   public final void invokeVoid() throws ProcessingException {
      int id = this.caseId;
      Object argument = this.argument;
      Object receiver = this.receiver;
      switch (id) {
         case 28: {
            ListWriter listWriter = (ListWriter)receiver;
            List values = (List)argument;
            // Writes the given values to the list writer's own target.
            listWriter.writer.write(values, listWriter.target);
            return;
         }
         default: {
            SingleInstanceProvider provider = (SingleInstanceProvider)receiver;
            // The instance is created only while the field is null; once set, later calls return
            // without creating another one.
            if (provider.instance == null) {
               provider.instance = provider.create((CreationContext)argument);
            }
            return;
         }
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
