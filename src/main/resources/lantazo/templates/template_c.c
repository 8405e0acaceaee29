<#assign module = name + instance>
#include <xc.h>
<#list initializers as initializer>

<#if initializer.comment?has_content>
/* ${initializer.comment} */
</#if>
void ${module}_${initializer.name}(void)
{
<#list initializer.registers as register>
    ${register.name} = ${register.hexValue};
</#list>
}
</#list>
