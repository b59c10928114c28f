/*
 * Resolves class members by name for a shared ResolverContext, with one function object per kind
 * chosen at construction. Kind 0 turns a reflected field into a property descriptor or null; kind
 * 1 lists the visible methods of that name plus any the context adds; kind 2 starts from
 * context.declaredFunctions, narrows each same-descriptor group to the most specific, adds
 * inherited functions and enhances signatures; any other kind lists the field property from
 * context.declaredField plus inherited properties. When the context has a parentScope, kinds 0 and
 * 1 return the parent's answer instead of scanning memberIndex. Every kind expects a non-null
 * PropertyName argument.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public final class MemberResolver extends Lambda implements Function1Type {
   /**
    * Set once per instance; invoke and collectFunctions both switch on it, and in invoke any value
    * other than 0, 1 and 2 takes the property-list branch.
    */
   public final int kind;

   public final ResolverContext context;

   public MemberResolver(ResolverContext context, int kind) {
      super(1);
      this.kind = kind;
      this.context = context;
   }

   /**
    * Serves kinds 1 and 2 of invoke: kind 1 takes the first case and every other kind takes the
    * merging default.
    */
   public final Collection collectFunctions(PropertyName name) {
      final int kind = this.kind;
      final ResolverContext context = this.context;
      switch (kind) {
         case 1:
            Intrinsics.checkParameterNotNull(name, "name");
            // A non-null parent scope answers directly through its declaredFunctions, and the
            // member scan below is skipped.
            final ResolverContext cachedFunctions = context.parentScope;
            final Collection collection;
            if (cachedFunctions != null) {
               collection = (Collection) cachedFunctions.declaredFunctions.invoke(name);
            } else {
               final ArrayList list = new ArrayList();
               // memberIndex is invoked to obtain the class data source, and its methods with this
               // name are resolved one at a time.
               final Iterator iterator = ((Collection) ((ClassDataSource) context.memberIndex.invoke()).findMethods(name)).iterator();

               while (true) {
                  if (!iterator.hasNext()) {

                     // Once the iterator is drained, the context may append further functions for
                     // the name to the same list, which is then returned.
                     context.addImplicitFunctions((Collection<ResolvedFunction>) list, name);
                     collection = (Collection) list;
                     break;
                  }

                  final ResolvedFunction function = context.resolveMethod((MethodMember) iterator.next());
                  // Functions that isVisibleFunction rejects are dropped and never reach the list.
                  if (!context.isVisibleFunction(function)) {
                     continue;
                  }

                  ((ErrorReporter) ((ResolverComponents) context.container.components).cache).getClass();
                  list.add(function);
               }
            }

            return collection;
         default:
            Intrinsics.checkParameterNotNull(name, "name");
            // A LinkedHashSet copy keeps declaration order and drops duplicates, so the removals
            // and additions below touch only this copy.
            LinkedHashSet<ValueParameter> set = new LinkedHashSet<ValueParameter>((Collection<ValueParameter>) context.declaredFunctions.invoke(name));
            // Groups functions by JVM descriptor; the map's key order follows first appearance in
            // the set.
            final LinkedHashMap<String, List<ValueParameter>> map = new LinkedHashMap<String, List<ValueParameter>>();
            final Iterator setIterator = set.iterator();

            ArrayList bucket;
            // The outer loop body runs once: the inner loop fills the map, and the group loop
            // exits only through its return.
            while (true) {
               // group the functions by their JVM signature
               while (setIterator.hasNext()) {
                  final ValueParameter descriptor = (ValueParameter) setIterator.next();
                  final String signature = Coroutines.computeJvmDescriptor(descriptor, 2);
                  final Object existing = map.get(signature);
                  // Functions with an equal descriptor share one bucket; for example, three
                  // functions that map to descriptor S end up as a single three-element list under
                  // S.
                  if (existing != null) {
                     bucket = (ArrayList) existing;
                  } else {
                     bucket = new ArrayList();
                     map.put(signature, bucket);
                  }
                  bucket.add(descriptor);
               }

               final Iterator<List<ValueParameter>> groupIterator = map.values().iterator();

               while (true) {
                  if (!groupIterator.hasNext()) {

                     // Inherited functions are added after the narrowing, so they are not grouped
                     // with the declared ones; the whole set is then enhanced and copied into a
                     // list.
                     context.addInheritedFunctions(set, name);
                     final ComponentContainer container = context.container;
                     return (List) CollectionConversions.toList(((ResolverComponents) container.components).signatureEnhancement.enhanceSignatures(container, set));
                  }

                  final List<ValueParameter> sameSignature = groupIterator.next();
                  // A lone function has no rival for its descriptor and stays in the set.
                  if (sameSignature.size() == 1) {
                     continue;
                  }

                  // A clash is settled by removing the whole group and adding back only what
                  // selectMostSpecific picks; for example, three functions may shrink to one.
                  set.removeAll(sameSignature);
                  set.addAll(Intrinsics.selectMostSpecific(sameSignature, MostSpecificSelector.INSTANCE));
               }
            }
      }
   }

   /**
    * Kind 0 returns a property or null, kinds 1 and 2 return collectFunctions, and other kinds
    * return the property list.
    */
   @Override
   public final Object invoke(Object o) {
      final int kind = this.kind;
      final ResolverContext context = this.context;
      switch (kind) {
         case 0:
            final PropertyName name = (PropertyName) o;
            Intrinsics.checkParameterNotNull(name, "name");
            final ResolverContext cachedFields = context.parentScope;
            final ExtendedTypeDescriptor result;
            // A parent scope's declaredField result is returned unchanged, bypassing the field
            // lookup.
            if (cachedFields != null) {
               result = (ExtendedTypeDescriptor) cachedFields.declaredField.invoke(name);
            } else {
               final FieldInfo fieldInfo = ((ClassDataSource) context.memberIndex.invoke()).findField(name);
               if (fieldInfo != null) {
                  final Field member = fieldInfo.member;
                  // Enum constants are not turned into properties; like a missing field, they give
                  // a null result.
                  if (!member.isEnumConstant()) {
                     final ObjectRef propertyRef = new ObjectRef();
                     // Mutability is read from the raw field: the field is mutable exactly when it
                     // is not final.
                     final boolean isMutable = !Modifier.isFinal(((Field) fieldInfo.getRawField()).getModifiers());
                     final ComponentContainer container = context.container;
                     final SourceElementType annotations = Intrinsics.resolveAnnotations(container, fieldInfo);
                     final ClassDescriptorSource owner = context.getOwnerDescriptor();
                     final MetaModality modality = MetaModality.FINAL;
                     final Visibility visibility = Intrinsics.toVisibility(fieldInfo.getVisibility());
                     final PropertyName fieldName = fieldInfo.getName();
                     final JobKey source = ((JavaResolver) ((ResolverComponents) container.components).sourceFactory).createSource(fieldInfo);
                     final boolean isFinal = Modifier.isFinal(((Field) fieldInfo.getRawField()).getModifiers());
                     boolean initializerNeeded = false;
                     // The last argument is true only for static final fields; for example, a
                     // static final int passes true and a final instance field passes false.
                     propertyRef.element = PropertyFactory.create(owner, annotations, visibility, isMutable, fieldName, source, isFinal && Modifier.isStatic(((Field) fieldInfo.getRawField()).getModifiers()));

                     ((PropertyDescriptor) propertyRef.element).setAccessors(null, null, null, null);

                     final TypeResolver typeResolver = (TypeResolver) container.typeResolver;
                     final Type genericType = member.getGenericType();
                     Intrinsics.checkExpressionNotNull(genericType, "member.genericType");

                     TypeUsage javaType;
                     // Maps the reflective type to a usage: int.class gives a primitive usage,
                     // String[].class and T[] give an array usage, a wildcard gets its own usage,
                     // and List<String> gives a class usage.
                     if (genericType instanceof Class) {
                        final Class classType = (Class) genericType;
                        if (classType.isPrimitive()) {
                           javaType = new PrimitiveTypeUsage((Class) classType);
                        } else {
                           javaType = ((genericType instanceof GenericArrayType || (genericType instanceof Class) && ((Class) genericType).isArray()) ? (new ArrayTypeUsage(genericType)) : (genericType instanceof WildcardType ? new WildcardTypeUsage((WildcardType) genericType) : new ClassTypeUsage(genericType)));
                        }
                     } else {
                        // Non-Class types cannot be primitive, so only the array, wildcard or
                        // class choice remains.
                        javaType = ((genericType instanceof GenericArrayType || (genericType instanceof Class) && ((Class) genericType).isArray()) ? (new ArrayTypeUsage(genericType)) : (genericType instanceof WildcardType ? new WildcardTypeUsage((WildcardType) genericType) : new ClassTypeUsage(genericType)));
                     }

                     final OptionsBase fieldType = typeResolver.transformType(javaType, Coroutines.toAttributes(AnnotationTarget.COMMON, false, false, null, 7));
                     if (Symbols.isPrimitive(fieldType) || Symbols.isString(fieldType)) {
                        if (Modifier.isFinal(((Field) fieldInfo.getRawField()).getModifiers())) {
                           Modifier.isStatic(((Field) fieldInfo.getRawField()).getModifiers());
                        }
                     }

                     ((PropertyDescriptor) propertyRef.element).setType(fieldType, EmptyList.INSTANCE, context.getDispatchReceiver(), null, EmptyList.INSTANCE);

                     // Only a ClassDescriptor owner lets the property extender replace the
                     // property; other owners keep it as built.
                     final ClassDescriptorSource ownerDescriptor = context.getOwnerDescriptor();
                     ClassDescriptor classDescriptor = null;
                     if (ownerDescriptor instanceof ClassDescriptor) {
                        classDescriptor = (ClassDescriptor) ownerDescriptor;
                     }

                     if (classDescriptor != null) {
                        propertyRef.element = ((OverrideResolver) (((ResolverComponents) container.components).propertyExtender)).extendProperty(container, classDescriptor, (PropertyDescriptor) propertyRef.element);
                     }

                     final PropertyDescriptor property = (PropertyDescriptor) propertyRef.element;
                     final CheckableItem variable = (CheckableItem) property;
                     final OptionsBase type = ((PropertyDescriptor) property).getType();
                     // Both null checks report through ErrorBuilder and then throw, so a null
                     // property or type never reaches the initializer decision below.
                     if (variable == null) {
                        ErrorBuilder.reportNull(66);
                        throw null;
                     }

                     if (type == null) {
                        ErrorBuilder.reportNull(67);
                        throw null;
                     }
                     final int statusFlag = ErrorBuilder.status;
                     // a constant initializer is recorded for read-only fields of nullable, primitive, String, Number, Any or special types
                     if (!variable.isVar() && !Intrinsics.isError(type)) {
                        // The tests run in order: nullable, then primitive, then the String,
                        // Number, Any and special comparisons. A nullable type never reaches the
                        // equality tests, and a var or an error type never gets an initializer.
                        if (!NullabilityUtils.acceptsNull(type)) {
                           final Symbols builtIns = ResolverUtils.getBuiltIns(variable);
                           if (!Symbols.isPrimitive(type)) {
                              final TypeEqualityChecker checker = TypeCheckers.DEFAULT;
                              if (checker.equalTypes(builtIns.getStringType(), type)
                                    || checker.equalTypes(builtIns.getBuiltInClass("Number").getDefaultType(), type)
                                    || checker.equalTypes(builtIns.getAnyType(), type) || SpecialTypes.isSpecial(type)) {
                                 initializerNeeded = true;
                              }
                           } else {
                              initializerNeeded = true;
                           }
                        } else {
                           initializerNeeded = true;
                        }
                     }
                     // The initializer receives the context, the field info and the shared
                     // property reference rather than the property itself.
                     if (initializerNeeded) {
                        ((PropertyDescriptor) propertyRef.element).setInitializer(null, new FieldInitializer(context, fieldInfo, propertyRef, 1));
                     }

                     final ResolverCache cache = ((ResolverComponents) container.components).cache;
                     final ExtendedTypeDescriptor resolved = (ExtendedTypeDescriptor) propertyRef.element;
                     ((ErrorReporter) cache).getClass();
                     // The property, possibly replaced by the extender, is returned; a null here
                     // reports and throws, so a null from kind 0 means only that no usable field
                     // exists.
                     if (resolved != null) {
                        return (ExtendedTypeDescriptor) propertyRef.element;
                     } else {
                        ErrorReporter.reportNull(6);
                        throw null;
                     }
                  }
               }

               result = null;
            }

            return (Object) result;
         case 1:
            return this.collectFunctions((PropertyName) o);
         case 2:
            return this.collectFunctions((PropertyName) o);
         default:
            final PropertyName propertyName = (PropertyName) o;
            Intrinsics.checkParameterNotNull(propertyName, "name");
            final ArrayList list = new ArrayList();
            // A null declaredField result is skipped, so a name without a field yields only
            // inherited properties.
            AppUtils.addIfNotNull(list, context.declaredField.invoke(propertyName));
            context.addInheritedProperties(list, propertyName);
            final ClassDescriptorSource declaringClass = context.getOwnerDescriptor();
            final int status = ErrorBuilder.status;
            final List properties;
            // Annotation-class properties are copied as collected; all others pass through
            // signature enhancement first.
            if (ErrorBuilder.isKind(declaringClass, AnnotationKind.ANNOTATION_CLASS)) {
               properties = CollectionConversions.toList(list);
            } else {
               final ComponentContainer container2 = context.container;
               properties = CollectionConversions.toList(((ResolverComponents) container2.components).signatureEnhancement.enhanceSignatures(container2, list));
            }
            return properties;
      }
   }
}
